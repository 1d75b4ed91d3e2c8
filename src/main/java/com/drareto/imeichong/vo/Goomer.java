/*
 * Bean for a groomer: id, name, phone, photo URI, self introduction, gender code, star rating,
 * join time and order count, each with a getter and a setter that does no checks. Unlike Pet,
 * gender here is an int code, not a boolean.
 */
package com.drareto.imeichong.vo;

/**
 * 美宠师
 */
public class Goomer {
	private long id;
	private String name;
	private String phoneNumber;
	private String photoURI;
	private String self_introducetion;
	private int gender; // 1 男
	/**
	 * Stars is a float, e.g. 4.5, and no range is enforced.
	 */
	private float stars;
	/**
	 * The join time is kept as text and is never parsed here.
	 */
	private String inTime;
	private int orderCount;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhotoURI() {
		return photoURI;
	}

	public void setPhotoURI(String photoURI) {
		this.photoURI = photoURI;
	}

	public String getSelf_introducetion() {
		return self_introducetion;
	}

	public void setSelf_introducetion(String self_introducetion) {
		this.self_introducetion = self_introducetion;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public float getStars() {
		return stars;
	}

	public void setStars(float stars) {
		this.stars = stars;
	}

	public String getInTime() {
		return inTime;
	}

	public void setInTime(String inTime) {
		this.inTime = inTime;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}
}
