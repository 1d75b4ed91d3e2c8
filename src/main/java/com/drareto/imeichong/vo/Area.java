package com.drareto.imeichong.vo;

/**
 * 服务区域
 */
public class Area {
	public int id;
	public String name;
}
