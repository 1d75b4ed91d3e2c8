/*
 * Shared helpers for the Robolectric tests. They start BackendServer, log in by writing a uin into
 * the imeichongconfig preferences, post forms to the server, create fresh users, and poll the main
 * looper until a condition holds. They also check or open the activity that another activity
 * started. newUser chains post, BackendServer.lastCode and field: it requests a code, reads that
 * code back, logs in with it and pulls the uin out of the reply. await lets background requests
 * post their results to the main thread before tests assert.
 */
package com.drareto.imeichong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drareto.imeichong.server.BackendServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 测试共用：进程内启动替代服务器，登录，等后台请求回到主线程，打开下一个界面
 */
public final class Harness {
	/**
	 * Seeded from the clock, so each run starts from a different mobile. The seed is below
	 * 100000000 and ends in 0. With a seed of 12345670, the first newUser uses 13000000000 +
	 * 12345671, which is 13012345671.
	 */
	private static final AtomicLong MOBILES = new AtomicLong(System.nanoTime() % 10000000L * 10);

	public static void startServer() {
		BackendServer.start();
	}

	/** 断网时做 steps：替代服务器不作应答就断开，做完恢复 */
	public static void offline(Runnable steps) {
		// The down flag is static server state, so the finally block restores it even when steps
		// throws, and later tests see a working server.
		BackendServer.setDown(true);
		try {
			steps.run();
		} finally {
			BackendServer.setDown(false);
		}
	}

	/** 像登录界面那样把 uin 存进 imeichongconfig */
	public static void login(String uin) {
		// commit writes synchronously, so the uin is in place before the next activity reads it.
		ImeiChongApplication.getInstance().getSharedPreferences("imeichongconfig", Context.MODE_PRIVATE)
				.edit().putString("uin", uin).commit();
	}

	/** 像 app 一样以表单 POST 到替代服务器（参数成对给出），返回应答 */
	public static String post(String path, String... kv) throws IOException {
		StringBuilder body = new StringBuilder();
		// Keys and values alternate; only the values are URL-encoded, so keys must already be
		// form-safe. An odd number of arguments throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2)
			body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
		// start returns the server's base URL, so path is relative, for example "user/login";
		// setDoOutput makes the request a POST.
		HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.start() + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// Reads the whole body as UTF-8; an error status makes getInputStream throw an IOException
		// instead of returning the body.
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	/** 应答里第一个 key 的值 */
	public static String field(String json, String key) {
		// Captures the word characters after the first "key": and an optional quote, so both
		// "id":42 and "uin":"10001" yield their digits. A value stops at its first non-word
		// character, and key is used in the pattern unescaped.
		Matcher m = Pattern.compile("\"" + key + "\":\"?(\\w+)").matcher(json);
		if (!m.find()) throw new AssertionError(json);
		return m.group(1);
	}

	/** 用短信验证码登录一个新手机号：一个新用户（测试改的数据只属于它），已登录；返回 uin */
	public static String newUser() throws IOException {
		String mobile = String.valueOf(13000000000L + MOBILES.incrementAndGet() % 100000000L);
		post("user/sendcode", "mobile", mobile);
		// The code comes straight from BackendServer.lastCode instead of from an SMS.
		String uin = field(post("user/login", "mobile", mobile, "code", BackendServer.lastCode(mobile)), "uin");
		login(uin);
		return uin;
	}

	/** 处理主线程消息，直到条件成立（最多 10 秒） */
	public static void await(Callable<Boolean> done) {
		// The deadline is ten seconds of wall-clock time, measured with nanoTime.
		long end = System.nanoTime() + 10_000_000_000L;
		try {
			while (System.nanoTime() < end) {
				// idle runs everything currently queued on the main looper, so responses posted
				// there are applied before the condition is checked.
				shadowOf(Looper.getMainLooper()).idle();
				if (done.call()) return;
				// The pause gives background threads time to finish their requests before the next
				// round.
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// An exception thrown by the condition or by the sleep becomes an AssertionError that
			// keeps the cause.
			throw new AssertionError(e);
		}
		fail("timed out");
	}

	/** from 启动的下一个界面是 cls（不打开它），返回那个 Intent */
	public static Intent started(Activity from, Class<?> cls) {
		// getNextStartedActivity removes the intent from the queue, so consecutive calls check
		// consecutive starts; only the component class is compared.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** from 启动的下一个界面必须是 cls：按那个 Intent 打开它 */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// The activity is built with the exact started intent, so it receives the extras its
		// caller put in.
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}

	/** 带 extras（键值成对，值为 String 或 Long）打开 cls */
	public static <T extends Activity> T open(Class<T> cls, Object... extras) {
		Intent intent = new Intent(ImeiChongApplication.getInstance(), cls);
		for (int i = 0; i < extras.length; i += 2) {
			// A Long goes through putExtra(String, long) so getLongExtra can read it; any other
			// value is cast to String, and a different type throws ClassCastException.
			if (extras[i + 1] instanceof Long) intent.putExtra((String) extras[i], (Long) extras[i + 1]);
			else intent.putExtra((String) extras[i], (String) extras[i + 1]);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** v 里 id 那个 TextView 的文字 */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		// Searches the whole window, starting from its decor view.
		return text(a.getWindow().getDecorView(), id);
	}
}
