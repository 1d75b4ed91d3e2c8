// Stand-in for the Baidu Push SDK (vendor jar, not served by any registry). There is no push
// service here: starting it only logs that it was asked for.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {
	/**
	 * Only logs and ignores apiKey; the Baidu SDK would start binding to its push service.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "push service stand-in: startWork(" + loginType + ") for " + context.getPackageName());
	}
}
