/*
 * Wraps android.util.Log so that i and e write only when BuildConfig.DEBUG is true; String.valueOf
 * turns a null message into "null".
 */
package com.drareto.imeichong.vo;

import com.drareto.imeichong.BuildConfig;

/**
 * 日志，只在 DEBUG 时输出，消息可为 null
 */
public final class Log {

	private Log() {
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG)
			android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG)
			android.util.Log.e(tag, String.valueOf(msg));
	}
}
