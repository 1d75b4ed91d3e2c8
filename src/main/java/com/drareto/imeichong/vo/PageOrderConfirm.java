/*
 * Payment page data: order id, prices as doubles, service time, contact, groomer, two Project
 * lists (projects and sbuProj) and pets; each nested object and list starts non-null.
 */
package com.drareto.imeichong.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付页面数据
 */
public class PageOrderConfirm {
	public String orderId;
	public double couponsPrice;
	public double totalPrice;
	public double payPrice;
	public String serviceTime;
	public Customer customer = new Customer();
	public Goomer goomer = new Goomer();
	public List<Project> projects = new ArrayList<Project>();
	public List<Project> sbuProj = new ArrayList<Project>();
	public List<Pet> Pets = new ArrayList<Pet>();
}
