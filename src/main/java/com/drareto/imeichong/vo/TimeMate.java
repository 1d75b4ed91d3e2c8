package com.drareto.imeichong.vo;

/**
 * 一个时间段
 */
public class TimeMate {
	public int enable; // 0 不可预约
	public int preferential; // 优惠
	public long times; // 秒
}
