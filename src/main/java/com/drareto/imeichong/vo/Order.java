/*
 * Holds one order row. projects and pets start empty, so OrderInfoView.setData can loop over them
 * when they are never filled.
 */
package com.drareto.imeichong.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表中的一项
 */
public class Order {
	public String id;
	public String serverTime;
	public int statue;
	public String statueName;
	public int payneed;
	public int freeMoney;
	public long productId;
	public int canCancel;
	public String goomerName;
	public List<Project> projects = new ArrayList<Project>();
	public List<Pet> pets = new ArrayList<Pet>();
}
