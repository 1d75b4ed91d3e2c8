/*
 * One service line; nothing here keeps totalPrice equal to price × num.
 */
package com.drareto.imeichong.vo;

/**
 * 服务项目
 */
public class Project {
	public long id;
	public String name;
	public int num;
	public double price; // 单价
	public double totalPrice;
}
