/*
 * Thin wrapper around a short toast that skips null messages.
 */
package com.drareto.imeichong.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * 短提示，消息为 null 时不显示
	 */
	public static void show(Context context, String msg) {
		if (msg == null)
			return;
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
