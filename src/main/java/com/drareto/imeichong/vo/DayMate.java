/*
 * One day's timestamp with its TimeMate slots, empty by default.
 */
package com.drareto.imeichong.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 可预约的一天
 */
public class DayMate {
	public long timestap; // 秒
	public List<TimeMate> timemates = new ArrayList<TimeMate>();
}
