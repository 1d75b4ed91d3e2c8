/*
 * Date helpers; one method takes milliseconds and the other seconds, so passing the wrong unit
 * shifts the result by a factor of 1000.
 */
package com.drareto.imeichong.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {
	private static final String[] WEEKS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * 毫秒 → yyyy-MM-dd HH:mm:ss
	 */
	public static String Date2StringHaveTime(long millis) {
		// Builds a new formatter on each call and uses the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
				.format(new Date(millis));
	}

	/**
	 * 秒 → 周几
	 */
	public static String getWeekOfDate(long seconds) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(seconds * 1000);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes WEEKS starting at 周日.
		return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
