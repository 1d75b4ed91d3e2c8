/*
 * Pairs an id with a name; toString gives only the name.
 */
package com.drareto.imeichong.vo;

/**
 * 服务区域
 */
public class Area {
	public int id;
	public String name;

	/** 下拉框显示的名字 */
	@Override
	public String toString() {
		return name;
	}
}
