package com.drareto.imeichong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.drareto.imeichong.server.BackendServer;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * 测试共用：进程内启动替代服务器，登录，等后台请求回到主线程，打开下一个界面
 */
public final class Harness {

	public static void startServer() {
		BackendServer.start();
	}

	/** 像登录界面那样把 uin 存进 imeichongconfig */
	public static void login(String uin) {
		ImeiChongApplication.getInstance().getSharedPreferences("imeichongconfig", Context.MODE_PRIVATE)
				.edit().putString("uin", uin).commit();
	}

	/** 处理主线程消息，直到条件成立（最多 10 秒） */
	public static void await(Callable<Boolean> done) {
		long end = System.nanoTime() + 10_000_000_000L;
		try {
			while (System.nanoTime() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (done.call()) return;
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("timed out");
	}

	/** from 启动的下一个界面必须是 cls：按那个 Intent 打开它 */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
