/*
 * Every endpoint is built by appending a fixed path to SERVER, and each URL is computed once, when
 * the class is initialized. SERVER itself is final, while the URL fields are not, so reassigning
 * one URL changes no other.
 */
package com.drareto.imeichong.vo;

/**
 * 服务器接口地址，都由同一个基地址拼成；基地址取系统属性 imeichong.server
 */
public class Constant {
	/**
	 * The property is read only when Constant loads, so setting it later has no effect. The value
	 * must end in "/", since the paths are appended without a separator: a base ending in 8080
	 * would yield 8080area.
	 */
	public static final String SERVER = System.getProperty("imeichong.server", "http://127.0.0.1:8080/");

	/**
	 * These fields are derived from SERVER at class load, so a change to one of them never flows
	 * into another.
	 */
	public static String URL_area = SERVER + "area";
	public static String URL_pet_type = SERVER + "pet/type";
	public static String URL_GetshareContent = SERVER + "share/content";
	public static String URL_ADDRESS_ALL = SERVER + "address/all";
	public static String URL_ADDRESS_ADD = SERVER + "address/add";
	public static String URL_ADDRESS_MODIFY = SERVER + "address/modify";
	public static String URL_PETALL = SERVER + "pet/all";
	public static String URL_pet_add = SERVER + "pet/add";
	public static String URL_pet_update = SERVER + "pet/update";
	public static String URL_WARKINGTIME = SERVER + "engineer/workingtime";
	public static String URL_ENGINEER = SERVER + "engineer/free";
	public static String URL_ENGINEER_detail = SERVER + "engineer/detail";
	public static String URL_ENGINEER_evaluation = SERVER + "engineer/evaluation";
	public static String URL_ENGINEER_CommitComment = SERVER + "engineer/comment";
	public static String URL_Getredpacket = SERVER + "redpacket";
	public static String URL_ORDERlIST = SERVER + "order/list";
	public static String URL_ORDERDETAIL = SERVER + "order/detail";
	public static String URL_ORDERCHECKSTATE = SERVER + "order/checkstate";
	public static String URL_ORDERCANCEL = SERVER + "order/cancel";
	public static String URL_ORDERDELETE = SERVER + "order/delete";
	public static String URL_ADDSUBPRO = SERVER + "order/addsubpro";
	public static String URL_PayOff = SERVER + "order/payoff";
	public static String URL_Ping = SERVER + "pay/charge";
	public static String URL_COUPONALL = SERVER + "coupon/all";
	public static String URL_COMMITORDER = SERVER + "order/commit";
	public static String URL_SENDCODE = SERVER + "user/sendcode";
	public static String URL_LOGIN = SERVER + "user/login";
	public static String URL_ACTIVITY = SERVER + "home/activity";
	public static String URL_NEWS = SERVER + "home/news";
}
