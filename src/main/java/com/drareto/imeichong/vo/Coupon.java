/*
 * Coupon holder: code, money and title behind accessors, and validityperiod, describe and
 * showContent as public fields. money is a String, so any arithmetic on it needs parsing first.
 */
package com.drareto.imeichong.vo;

/**
 * 优惠券
 */
public class Coupon {
	private String code;
	private String money;
	private String title;
	public String validityperiod;
	public String describe;
	public String showContent;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
