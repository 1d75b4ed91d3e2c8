/*
 * Bean for a pet: id, name, birthday, gender, color and a public petTypeName. PetItemView shows
 * isGender true as 公 and false as 母. The birthday is kept as text and never validated.
 */
package com.drareto.imeichong.vo;

/**
 * 宠物
 */
public class Pet {
	private long id;
	private String name;
	private String birthday;
	private boolean gender; // true 为公
	private String color;
	public String petTypeName;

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

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public boolean isGender() {
		return gender;
	}

	public void setGender(boolean gender) {
		this.gender = gender;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
