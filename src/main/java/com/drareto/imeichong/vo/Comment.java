/*
 * Plain holder of a comment's text, creation time and phone number.
 */
package com.drareto.imeichong.vo;

/**
 * 对美宠师的评论
 */
public class Comment {
	public String commentContnet;
	public String createTime;
	public String userPhoneNumber;
}
