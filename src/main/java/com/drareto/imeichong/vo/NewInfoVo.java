/*
 * Bean for one home-page news item: image URI, link URI, title and summary text, each a plain
 * String with no checks.
 */
package com.drareto.imeichong.vo;

/**
 * 首页资讯
 */
public class NewInfoVo {
	private String imgURI;
	private String linkURI;
	private String title;
	private String submit; // 简介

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

	public void setSubmit(String submit) {
		this.submit = submit;
	}
}
