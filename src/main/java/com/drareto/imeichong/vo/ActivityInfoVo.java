/*
 * Holds the image and link addresses, title and click flag of one home-page advert as a plain bean
 * with no checks. A new instance has null strings and a flag of 0, so it starts not clickable.
 */
package com.drareto.imeichong.vo;

/**
 * 首页活动广告
 */
public class ActivityInfoVo {
	private String imgURI;
	private String linkURI;
	private String title;
	private int isClickable; // 0 不可点击

	public String getImgURI() {
		return imgURI;
	}

	public void setImgURI(String imgURI) {
		this.imgURI = imgURI;
	}

	public String getLinkURI() {
		return linkURI;
	}

	public void setLinkURI(String linkURI) {
		this.linkURI = linkURI;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIsClickable() {
		return isClickable;
	}

	public void setIsClickable(int isClickable) {
		this.isClickable = isClickable;
	}
}
