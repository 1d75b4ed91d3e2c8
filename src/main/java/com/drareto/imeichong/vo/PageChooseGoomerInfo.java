/*
 * Holds a date, a service time and a groomer list; getGoomer returns whatever setGoomers stored,
 * null if never set.
 */
package com.drareto.imeichong.vo;

import java.util.List;

/**
 * 选择美宠师页面数据
 */
public class PageChooseGoomerInfo {
	public String date;
	public String serviceTime;
	private List<Goomer> goomers;

	public List<Goomer> getGoomer() {
		return goomers;
	}

	public void setGoomers(List<Goomer> goomers) {
		this.goomers = goomers;
	}
}
