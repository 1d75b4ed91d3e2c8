/*
 * Order detail page data: cancel flag, status code and name, prices, service time, contact,
 * groomer, projects and pets. Nested objects and lists start non-null, unlike a plain bean.
 */
package com.drareto.imeichong.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情页面数据
 */
public class PageOrderDetailInfo {
	public int canCancel;
	public String orderId;
	public double couponsPrice;
	public double totalPrice;
	public double payPrice;
	public int statue;
	public String statueName;
	public String serviceTime;
	public Customer customer = new Customer();
	public Goomer goomer = new Goomer();
	public List<Project> projects = new ArrayList<Project>();
	public List<Pet> Pets = new ArrayList<Pet>();
}
