package com.drareto.imeichong.vo;

/**
 * 宠物品种
 */
public class PetType {
	public int id;
	public String name;
}
