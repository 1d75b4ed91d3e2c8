/*
 * Id and name of a pet kind; toString returns the name.
 */
package com.drareto.imeichong.vo;

/**
 * 宠物品种
 */
public class PetType {
	public int id;
	public String name;

	/** 下拉框显示的名字 */
	@Override
	public String toString() {
		return name;
	}
}
