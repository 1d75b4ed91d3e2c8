/*
 * Order contact: name, mobile and addresses as one string.
 */
package com.drareto.imeichong.vo;

/**
 * 订单联系人
 */
public class Customer {
	public String name;
	public String mobile;
	public String addresses;
}
