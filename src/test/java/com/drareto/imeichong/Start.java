/*
 * Runnable entry point rather than a regular test. It starts BackendServer once for the class,
 * runs SplashActivity, and moves the main looper clock until HomeActivity is open. It then prints
 * each visible, non-empty text in the home window, walking the views depth first.
 */
package com.drareto.imeichong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * 启动：替代服务器 + Robolectric 里的 SplashActivity，2 秒后打印首页显示的内容。
 * mvn -q test -Dtest=Start（名字不合 surefire 的默认规则，mvn test 不跑它）
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** 在应用启动之前起服务器：应用启动时读取客服地址 */
	@BeforeClass
	public static void startServer() {
		// Prints whatever BackendServer.start returns, next to a "server:" label.
		System.out.println("server: " + com.drareto.imeichong.server.BackendServer.start());
	}

	@Test
	public void start() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity home = Harness.next(splash, HomeActivity.class);
		Harness.await(() -> true);
		// One more second of looper time lets the home screen fill in its content before printing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("== " + home.getClass().getSimpleName() + " ==");
		print(home.getWindow().getDecorView());
	}

	private static void print(View v) {
		// An invisible view is skipped together with all of its children.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
		}
	}
}
