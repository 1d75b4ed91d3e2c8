/*
 * Logged-in user, known here only by its uin string.
 */
package com.drareto.imeichong.vo;

/**
 * 登录用户
 */
public class User {
	public String uin;
}
