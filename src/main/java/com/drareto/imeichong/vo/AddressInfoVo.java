/*
 * Serializable holder of one address: id, detail text, default flag, phone number, user name and a
 * checked flag behind accessors, plus area and areaName as public fields. No setter checks its
 * value.
 */
package com.drareto.imeichong.vo;

import java.io.Serializable;

/**
 * 用户地址
 */
public class AddressInfoVo implements Serializable {
	/**
	 * A fixed version id keeps serialized copies readable across compatible field changes;
	 * changing it makes older copies fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String addressDetail;
	private int isDef;
	private String phoneNumber;
	private String userName;
	private boolean checked;
	/**
	 * area and areaName are public fields with no accessors, unlike the private fields above.
	 */
	public String area;
	public String areaName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public int getIsDef() {
		return isDef;
	}

	public void setIsDef(int isDef) {
		this.isDef = isDef;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
