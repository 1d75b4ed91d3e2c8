/*
 * Queues runnables to run on the Android main thread.
 */
package app.util.core;

import android.os.Handler;
import android.os.Looper;

/**
 * @exclude
 *
 */
public class MainThread {

	/**
	 * 直接post到主线程
	 * @param r
	 */
	public static void post(Runnable r) {
        // Returns at once; r runs later, even when called from the main thread.
        new Handler(Looper.getMainLooper()).post(r);
	}
}
