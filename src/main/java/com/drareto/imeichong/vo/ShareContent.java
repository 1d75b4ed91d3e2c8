/*
 * Share payload: text content, icon URL, link URL and title.
 */
package com.drareto.imeichong.vo;

/**
 * 分享内容
 */
public class ShareContent {
	public String content;
	public String iconUrl;
	public String linkUrl;
	public String title;
}
