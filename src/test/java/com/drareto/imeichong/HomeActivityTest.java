/*
 * Robolectric tests for the home screen, reached the way the app starts: SplashActivity loads the
 * share text into ImeiChongApplication, and home() then opens the HomeActivity it starts. The
 * tests tap the banner, a news row, the project buttons, the orders panel and the me panel, and
 * check through Harness.started or next which screen each tap starts. Pages in DisClamerActivity
 * and PetPoseActivity are checked through the WebView shadow: the last loaded URL, and a
 * JavaScript bridge method that starts booking for product 2000.
 */
package com.drareto.imeichong;

import static com.drareto.imeichong.Harness.await;
import static com.drareto.imeichong.Harness.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drareto.imeichong.adapter.HomeImageAdapter;
import com.drareto.imeichong.server.BackendServer;
import com.drareto.imeichong.vo.ActivityInfoVo;
import com.drareto.imeichong.vo.Constant;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;

import cn.udesk.saas.sdk.activity.UDHelperActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * The base URL from BackendServer; page URLs are asserted as base plus a relative path.
	 */
	private String base;

	@Before
	public void setUp() {
		base = BackendServer.start();
	}

	/** 从启动界面进入首页 */
	static HomeActivity home() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Once the share text is set, the splash screen's loading has finished.
		await(() -> ImeiChongApplication.getInstance().ShareContent_me != null);
		// Moves the clock two seconds ahead so any work the splash screen scheduled within that
		// delay runs before next looks for the started HomeActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return Harness.next(splash, HomeActivity.class);
	}

	/** 网页里的 JavaScript 调用 name.method()：必须有 @JavascriptInterface，打开预约 2000 */
	private static void jsBooks(Activity page, String name, String method) throws Exception {
		// Fetches the object the page registered under name, the same object its scripts would
		// call.
		Object bridge = shadowOf((WebView) page.findViewById(R.id.disClaimer_WV)).getJavascriptInterface(name);
		Method m = bridge.getClass().getMethod(method);
		// The annotation is required because, on current Android versions, a WebView exposes only
		// annotated methods to page scripts.
		assertTrue(m.isAnnotationPresent(JavascriptInterface.class));
		m.invoke(bridge);
		// Idles the looper so any work the bridge posted to the main thread runs before the
		// started intent is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2000", started(page, OrderBookActivity.class).getStringExtra("productId"));
	}

	private static void assertPage(Activity page, String url, String title) {
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.disClaimer_WV)).getLastLoadedUrl());
		assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void bannerShowsItsImageAndOpensItsPageWhichBooks() throws Exception {
		HomeActivity home = home();
		Gallery flow = (Gallery) home.findViewById(R.id.viewflow);
		// Waits until the banner has a selected view with a click listener, which means the
		// activities have been bound to it.
		await(() -> flow.getSelectedView() != null && flow.getSelectedView().hasOnClickListeners());
		assertNotNull(((ImageView) flow.getSelectedView().findViewById(R.id.imgView)).getDrawable());
		flow.getSelectedView().performClick();
		DisClamerActivity page = Harness.next(home, DisClamerActivity.class);
		// The first banner opens page/act1.html, titled with that activity's name.
		assertPage(page, base + "page/act1.html", "新用户首单立减20元");
		jsBooks(page, "demo", "clickOnAndroid");
		// 没有活动时也给出一格，而不是 null
		assertNotNull(new HomeImageAdapter(home, new ArrayList<ActivityInfoVo>()).getView(0, null, flow));
	}

	@Test
	public void aNewsRowOpensItsPage() {
		HomeActivity home = home();
		ListView news = (ListView) home.findViewById(R.id.listView);
		await(() -> news.getAdapter() != null);
		// Taps the second news item; its page is news2.html, and the title must equal the item's
		// text.
		news.performItemClick(null, 1, 1);
		DisClamerActivity page = Harness.next(home, DisClamerActivity.class);
		assertPage(page, base + "page/news2.html", (String) news.getItemAtPosition(1));
	}

	@Test
	public void bookAndPoseOpenBookingAndThePosePageWhichBooks() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.home_Project_bookbath).performClick();
		// started is enough here because only the productId extra is checked; the booking screen
		// is never opened.
		assertEquals("2000", started(home, OrderBookActivity.class).getStringExtra("productId"));
		home.findViewById(R.id.home_Project_posePet).performClick();
		PetPoseActivity pose = Harness.next(home, PetPoseActivity.class);
		// The pose page is built from Constant.SERVER instead of the base returned by
		// BackendServer.
		assertEquals(Constant.SERVER + "page/beauty.html", shadowOf((WebView) pose.findViewById(R.id.disClaimer_WV)).getLastLoadedUrl());
		jsBooks(pose, "PetPoseActivity", "clickBook");
	}

	@Test
	public void ordersPanelOpensTheThreeListsAndIndexOneShowsIt() {
		HomeActivity home = home();
		ViewGroup panels = (ViewGroup) home.findViewById(R.id.main_container);
		// Panel 1 stays hidden until an intent with index 1 arrives.
		assertEquals(View.GONE, panels.getChildAt(1).getVisibility());
		// Calls onNewIntent directly, as when the home screen is brought back with an index extra.
		home.onNewIntent(new Intent(home, HomeActivity.class).putExtra("index", 1));
		assertEquals(View.VISIBLE, panels.getChildAt(1).getVisibility());
		assertEquals(View.GONE, panels.getChildAt(0).getVisibility());
		Class<?>[] lists = { OrderNopayActivity.class, OrderNoConfirmActivity.class, OrderNoCommentActivity.class };
		for (int i = 0; i < lists.length; i++) {
			((ViewGroup) panels.getChildAt(1)).getChildAt(i).performClick();
			// started removes each intent from the queue, so every pass checks the start caused by
			// that pass's click.
			started(home, lists[i]);
		}
	}

	@Test
	public void mePanelLogsInOpensPetsAddressesCouponsHelpAndShares() {
		HomeActivity home = home();
		((ViewGroup) home.findViewById(R.id.bottom_tab_bar)).getChildAt(2).performClick();
		ViewGroup panels = (ViewGroup) home.findViewById(R.id.main_container);
		// The third bottom tab shows panel 2, the me panel.
		assertEquals(View.VISIBLE, panels.getChildAt(2).getVisibility());
		// rows and screens are paired by index, so each row must start the screen at the same
		// position.
		int[] rows = { R.id.btn_Login_or_reg, R.id.me_mypet_rl, R.id.me_myaddress_rl, R.id.me_mycoupon_rl, R.id.me_feedBack_rl };
		Class<?>[] screens = { LoginActivity.class, PetManagerActivity.class, AddressAllActivity.class,
				AllCouponsActivity.class, UDHelperActivity.class };
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(rows[i]).performClick();
			started(home, screens[i]);
		}
		// lastShared is static, so it is cleared first to stop a value from an earlier share from
		// passing the check.
		UMSocialService.lastShared = null;
		home.findViewById(R.id.me_share_rl).performClick();
		assertTrue(UMSocialService.lastShared.contains(ImeiChongApplication.getInstance().ShareContent_me.content));
		// 启动时没取到分享文字：不分享，也不崩溃
		ImeiChongApplication.getInstance().ShareContent_me = null;
		UMSocialService.lastShared = null;
		home.findViewById(R.id.me_share_rl).performClick();
		// Without share text the share row shares nothing, and lastShared stays null.
		assertNull(UMSocialService.lastShared);
	}
}
