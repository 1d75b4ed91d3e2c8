/*
 * Robolectric tests that drive the payment, order list, order detail, comment and red-packet
 * screens against the BackendServer that setUp starts before every test. Each test first calls
 * newUser, which logs in a new user and stores its uin, address id and pet id in fields; order
 * then reads those fields to book a free slot and uses BackendServer.setState to put the new order
 * in the state the test needs. Screens are opened with an "orderId" extra, and the tests wait
 * until the loading view is no longer visible before they check views, toasts and started intents.
 */
package com.drareto.imeichong;

import static com.drareto.imeichong.Harness.await;
import static com.drareto.imeichong.Harness.field;
import static com.drareto.imeichong.Harness.post;
import static com.drareto.imeichong.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.drareto.imeichong.server.BackendServer;
import com.drareto.imeichong.vo.Coupon;
import com.drareto.imeichong.vo.Order;
import com.pingplusplus.android.PaymentActivity;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 支付、订单列表、订单详情、评论和红包；每个测试用自己新建的用户和订单
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	/**
	 * Shorthand for the detail screen class, passed to open in most detail tests.
	 */
	private static final Class<OrderDetailMonActivity> DETAIL = OrderDetailMonActivity.class;
	/**
	 * These are set by newUser and read by order, so in every test newUser must run before the
	 * first order call.
	 */
	private String uin, addr, pet;

	@Before
	public void setUp() throws IOException {
		Harness.startServer();
	}

	@Test
	public void payShowsTheOrderAndChangesItsAddOns() throws IOException {
		newUser();
		// order(3) leaves the new order unpaid, which is the state PayActivity works on.
		PayActivity pay = open(PayActivity.class, order(3));
		assertEquals("李四", text(pay, R.id.lianxiren_name));
		assertEquals("王美美", text(pay, R.id.Detail_Order_goomer));
		assertEquals("毛毛", text(pay, R.id.confirm_order_petInfo));
		// The payment helper later checks this same total in the charge as 12000, that is 120.0
		// times 100.
		assertEquals("￥120.0", text(pay, R.id.orderComfirm_payPrice));
		// The groomer phone button starts a dial intent with the groomer's number, not a direct
		// call.
		click(pay, R.id.goomer_phone);
		Intent dial = shadowOf(pay).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000012", dial.getDataString());

		click(pay, R.id.btn_orderConfirm_AddPro);
		View popup = pay.findViewById(R.id.poping_smallprojects);
		assertEquals(View.VISIBLE, popup.getVisibility());
		// Confirming add-ons before any count is raised only shows a toast, and the popup stays
		// open.
		click(pay, R.id.popping_btn_addSubPro);
		assertEquals("请选择小项", ShadowToast.getTextOfLatestToast());
		View row = ((ListView) pay.findViewById(R.id.pay_lv_allsmallProjectInfo)).getChildAt(0); // 驱虫 30 元
		// After two increases the row total is 2 × 30 = 60.
		click(row, R.id.SelectNumber_increase);
		click(row, R.id.SelectNumber_increase);
		assertEquals("￥60.0", text(row, R.id.item_smallPro_totalPrice));
		click(row, R.id.SelectNumber_decrease);
		assertEquals("1", text(row, R.id.selectNumber_number));
		assertEquals("1", text(pay.Subadapter.getView(0, null, null), R.id.selectNumber_number)); // 行滑出又滑回时重建
		// The chosen count lives in the application-wide subProjectMaps, keyed by sub-project id
		// 2001 with count 1, so it outlives any single row view.
		assertEquals("{2001=1}", ImeiChongApplication.getInstance().subProjectMaps.toString());
		click(pay, R.id.popping_btn_addSubPro);
		await(() -> popup.getVisibility() != View.VISIBLE);
		// The new total is 120 plus one add-on at 30, giving 150.
		assertEquals("￥150.0", text(pay, R.id.orderComfirm_payPrice));
		// The project list now holds the main project and the added item.
		assertEquals(2, ((ListView) pay.findViewById(R.id.pay_lv_allProjectInfo)).getCount());
	}

	@Test
	public void payOfflineOpensTheBookedOrderThenHome() throws IOException {
		newUser();
		String id = order(3);
		PayActivity pay = open(PayActivity.class, id);
		click(pay, R.id.payStyle_rl_offline);
		BackendServer.setState(id, 4); // 已不是待付款：服务器拒绝
		// This first commit is refused, so the test only waits for the loading view to go away.
		click(pay, R.id.pay_btn_commit);
		await(() -> pay.getLoadingVisibility() != View.VISIBLE);
		// With the order back in state 3, the second commit is accepted.
		BackendServer.setState(id, 3);
		click(pay, R.id.pay_btn_commit);
		await(pay::isFinishing);
		OrderDetailMonActivity detail = Harness.next(pay, OrderDetailMonActivity.class);
		// The detail screen reloads the order from the server and shows it as booked.
		await(() -> text(detail, R.id.orderStatue).equals("已预约"));
		assertEquals("返回首页", text(detail, R.id.order_btn_gotopay));
		click(detail, R.id.order_btn_gotopay);
		// The default of 0 in getIntExtra means the assertion fails if the index extra is missing.
		assertEquals(1, Harness.started(detail, HomeActivity.class).getIntExtra("index", 0));
	}

	@Test
	public void payOnlineStaysWhenUnpaidAndOpensTheOrderOnSuccess() throws IOException {
		newUser();
		PayActivity pay = open(PayActivity.class, order(3));
		// The first PaymentActivity run returns no success, so PayActivity must neither finish nor
		// open anything.
		click(pay, R.id.pay_btn_commit);
		payment(pay);
		// payment has already taken the payment intent, so null here means nothing else was
		// started.
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertFalse(pay.isFinishing());
		// answerNext makes the next PaymentActivity run report "success".
		PaymentActivity.answerNext("success");
		click(pay, R.id.pay_btn_commit);
		payment(pay);
		Harness.next(pay, OrderDetailMonActivity.class);
	}

	@Test
	public void payEndsItsLoadingAndKeepsItsButtonWhenTheConnectionIsLost() throws IOException {
		newUser();
		String id = order(3);
		PayActivity pay = open(PayActivity.class, id);
		Harness.offline(() -> {
			click(pay, R.id.pay_btn_commit);
			// The commit button gets its click listener back once the failed request has ended.
			await(() -> pay.findViewById(R.id.pay_btn_commit).hasOnClickListeners());
			assertEquals(View.VISIBLE, pay.getNetErrorVisibility());
			// A second PayActivity opened while offline must show the network error and hide its
			// loading view.
			PayActivity failed = Harness.open(PayActivity.class, "orderId", id);
			await(() -> failed.getNetErrorVisibility() == View.VISIBLE);
			assertEquals(View.INVISIBLE, failed.getLoadingVisibility());
		});
	}

	@Test
	public void payBackAsksAndCancelsTheOrder() throws IOException {
		newUser();
		String id = order(3);
		PayActivity pay = open(PayActivity.class, id);
		click(pay, R.id.back);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定放弃支付?", shadowOf(dialog).getMessage());
		// The positive button both finishes the screen and cancels the order on the server.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(pay::isFinishing);
		// After the cancel, order/detail for this order answers with code 105.
		assertTrue(post("order/detail", "uin", uin, "orderid", id).contains("\"code\":\"105\""));
	}

	@Test
	public void listsShowTheOrdersOfTheirStatesAndOpenTheDetail() throws IOException {
		// With an empty login there is no user, so the unpaid list shows its no-data view.
		Harness.login("");
		OrderNopayActivity noLogin = Robolectric.buildActivity(OrderNopayActivity.class).setup().get();
		assertEquals(View.VISIBLE, noLogin.getNodataVisibility());
		newUser();
		// The controller is kept so the test can pause and resume this same screen later.
		ActivityController<OrderNopayActivity> emptyList = Robolectric.buildActivity(OrderNopayActivity.class).setup();
		OrderNopayActivity empty = emptyList.get();
		await(() -> empty.getNodataVisibility() == View.VISIBLE);

		// One order per state; each list below must pick up only its own states.
		for (int state : new int[] { 1, 3, 4, 7, 10, 11 })
			order(state);
		// states() sorts the values, so these comparisons do not depend on list order.
		assertEquals(Arrays.asList(1, 4, 11), states(OrderNoConfirmActivity.class));
		assertEquals(Arrays.asList(7, 10), states(OrderNoCommentActivity.class));
		assertEquals(Arrays.asList(3), states(OrderNopayActivity.class));
		OrderNopayActivity list = emptyList.pause().resume().get(); // 回到列表，载入新订单
		// Only the state-3 order belongs in the unpaid list, so one row is expected.
		await(() -> list.lv_orders.getChildCount() == 1);
		assertEquals(View.INVISIBLE, list.getNodataVisibility());
		View row = list.lv_orders.getChildAt(0);
		assertEquals("待付款", text(row, R.id.orderitem_statuename));
		row.performClick();
		OrderDetailMonActivity detail = Harness.next(list, OrderDetailMonActivity.class);
		await(() -> text(detail, R.id.orderStatue).equals("待付款"));
	}

	@Test
	public void detailButtonFollowsTheOrderState() throws IOException {
		newUser();
		OrderDetailMonActivity served = open(DETAIL, order(1));
		// In state 1 the main button confirms the service. The server then moves the order to the
		// awaiting-comment state, and the same button opens the comment screen.
		assertEquals("确认服务", text(served, R.id.order_btn_gotopay));
		click(served, R.id.order_btn_gotopay);
		await(() -> text(served, R.id.orderStatue).equals("待评价"));
		assertEquals("评论", text(served, R.id.order_btn_gotopay));
		click(served, R.id.order_btn_gotopay);
		Harness.next(served, CommentGoomerActivity.class);

		String unpaid = order(3);
		OrderDetailMonActivity toPay = open(DETAIL, unpaid);
		click(toPay, R.id.order_btn_gotopay);
		// The pay screen gets the same orderId that the detail screen was showing.
		assertEquals(unpaid, Harness.next(toPay, PayActivity.class).getIntent().getStringExtra("orderId"));
		// A second detail screen on the same unpaid order; its cancel button finishes the screen.
		OrderDetailMonActivity toCancel = open(DETAIL, unpaid);
		click(toCancel, R.id.order_btn_cancel);
		await(toCancel::isFinishing);

		// States 4 and 11 both offer a clickable cancel button, and pressing it closes the detail
		// screen.
		for (int state : new int[] { 4, 11 }) {
			OrderDetailMonActivity booked = open(DETAIL, order(state));
			assertEquals("取消订单", text(booked, R.id.order_btn_gotopay));
			assertTrue(booked.btn_next.isClickable());
			click(booked, R.id.order_btn_gotopay);
			await(booked::isFinishing);
		}
		// A state-10 order offers deletion, which also closes the screen.
		OrderDetailMonActivity done = open(DETAIL, order(10));
		assertEquals("删除订单", text(done, R.id.order_btn_gotopay));
		click(done, R.id.order_btn_gotopay);
		await(done::isFinishing);

		Harness.login("10001"); // 种子订单 100005：11，两小时内开始，不能取消
		assertFalse(open(DETAIL, "100005").btn_next.isClickable());
	}

	@Test
	public void detailRefusalsEndTheLoading() throws IOException {
		newUser();
		OrderDetailMonActivity missing = open(DETAIL, "1"); // 没有这个订单
		assertEquals("获取订单失败", ShadowToast.getTextOfLatestToast());
		// When the order failed to load, the main button starts nothing.
		click(missing, R.id.order_btn_gotopay);
		assertNull(shadowOf(missing).getNextStartedActivity());

		for (int state : new int[] { 1, 4, 10 }) { // 确认服务、取消、删除时订单已被别处改成待评价
			String id = order(state);
			OrderDetailMonActivity detail = open(DETAIL, id);
			// The state changes on the server after the screen has loaded, so the screen's own
			// action is refused.
			BackendServer.setState(id, 7);
			// The reset ensures that the toast checked below comes from this click.
			ShadowToast.reset();
			click(detail, R.id.order_btn_gotopay);
			await(() -> detail.getLoadingVisibility() != View.VISIBLE);
			assertNotNull(ShadowToast.getTextOfLatestToast());
			// A refused action ends the loading but keeps the detail screen open.
			assertFalse(detail.isFinishing());
		}
	}

	@Test
	public void commentSharesAndGetsARedPacketOncePerOrder() throws IOException {
		// SplashActivity loads the share content into the application; the test waits for it.
		Robolectric.buildActivity(SplashActivity.class).setup();
		ImeiChongApplication app = ImeiChongApplication.getInstance();
		await(() -> app.ShareContent_order != null);
		// The expected share text is title, content and link joined with single spaces, the form
		// found in UMSocialService.lastShared.
		String shared = app.ShareContent_order.title + " " + app.ShareContent_order.content + " " + app.ShareContent_order.linkUrl;
		newUser();
		String id = order(7);
		OrderDetailMonActivity detail = open(DETAIL, id);
		click(detail, R.id.cont_iv_share);
		assertEquals(shared, UMSocialService.lastShared);
		// Clearing lastShared proves that submitting the comment shares again.
		UMSocialService.lastShared = null;

		// A state-7 order's button opens the comment screen.
		click(detail, R.id.order_btn_gotopay);
		CommentGoomerActivity comment = Harness.next(detail, CommentGoomerActivity.class);
		EditText input = comment.tv_comment;
		// 170 characters are typed, but the field keeps 160 and the counter reaches 0.
		input.setText(String.join("", Collections.nCopies(170, "好")));
		assertEquals(160, input.length());
		assertEquals("您还可以输入0字数", text(comment, R.id.pinlun_shengyuzisu));
		input.setText("洗得很干净");
		// Five characters leave 160 - 5 = 155.
		assertEquals("您还可以输入155字数", text(comment, R.id.pinlun_shengyuzisu));
		shadowOf(comment).setCurrentFocus(input); // 用户在输入框里打字
		click(comment, R.id.commitComment);
		await(comment::isFinishing);
		assertEquals(shared, UMSocialService.lastShared);
		// The comment is shared again and a red packet is granted for this order.
		assertEquals("恭喜你获得红包", ShadowToast.getTextOfLatestToast());
		ListView coupons = Robolectric.buildActivity(AllCouponsActivity.class).setup().get().findViewById(R.id.lv_allcoupons);
		await(() -> coupons.getCount() == 1);
		// The single coupon's code is "HB" followed by the order id.
		assertEquals("HB" + id, ((Coupon) coupons.getItemAtPosition(0)).getCode());

		String claimed = order(7);
		post("redpacket", "uin", uin, "orderid", claimed); // 这个订单的红包已领过
		CommentGoomerActivity again = Harness.open(CommentGoomerActivity.class, "orderId", claimed);
		shadowOf(again).setCurrentFocus(again.tv_comment);
		click(again, R.id.commitComment);
		// A refused red packet shows the server's code 107 as the toast text, and the loading view
		// is hidden afterwards.
		await(() -> "107".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.INVISIBLE, again.getLoadingVisibility());
	}

	// ---------------------------------------------------------------- 帮手

	private static void click(Activity a, int id) {
		// Shared with the View overload below, so list rows and whole screens are clicked the same
		// way.
		a.findViewById(id).performClick();
	}

	private static void click(View v, int id) {
		v.findViewById(id).performClick();
	}

	/** 像 app 那样带 orderId 打开支付或详情界面，等它载入 */
	private static <T extends BaseActivity> T open(Class<T> cls, String orderId) {
		// The orderId extra is the only input these screens need to load an order.
		T screen = Harness.open(cls, "orderId", orderId);
		await(() -> screen.getLoadingVisibility() != View.VISIBLE);
		return screen;
	}

	/** 列表显示的订单状态，排好序 */
	private static List<Integer> states(Class<? extends BaseOrderActivity> cls) {
		// Each list screen is freshly set up so it queries the server once; the sorted statue
		// values are then compared as a set.
		BaseOrderActivity list = Robolectric.buildActivity(cls).setup().get();
		await(() -> list.getLoadingVisibility() != View.VISIBLE);
		List<Integer> states = new ArrayList<Integer>();
		for (int i = 0; i < list.lv_orders.getCount(); i++)
			states.add(((Order) list.lv_orders.getItemAtPosition(i)).statue);
		Collections.sort(states);
		return states;
	}

	/** 跟着 PayActivity 打开的 Ping++ 替身（经 .wxapi.WXPayEntryActivity），把它的结果交回 */
	private static void payment(PayActivity pay) {
		// Waits until PayActivity starts the payment entry activity.
		ShadowActivity shadow = shadowOf(pay);
		await(() -> shadow.peekNextStartedActivity() != null);
		Intent intent = shadow.getNextStartedActivity();
		assertEquals("com.drareto.imeichong.wxapi.WXPayEntryActivity", intent.getComponent().getClassName());
		// The charge in the intent must carry the order total, 12000.
		assertTrue(intent.getStringExtra(PaymentActivity.EXTRA_CHARGE).contains("\"amount\":12000,"));
		// Runs PaymentActivity with that same intent and hands its result code and data back to
		// PayActivity through receiveResult, which triggers PayActivity's result handling.
		ShadowActivity ping = shadowOf(Robolectric.buildActivity(PaymentActivity.class, intent).setup().get());
		shadow.receiveResult(intent, ping.getResultCode(), ping.getResultIntent());
	}

	/** 登录一个新用户，带一个地址和一只宠物 */
	private void newUser() throws IOException {
		uin = Harness.newUser();
		// The address and pet ids come from the server replies through field and are later sent
		// with order/commit.
		addr = field(post("address/add", "uin", uin, "name", "李四", "mobile", "13700000000", "area", "1", "addresses", "长安街1号", "isDef", "1"), "id");
		pet = field(post("pet/add", "uin", uin, "petname", "毛毛", "pettype", "1", "gender", "1"), "petId");
	}

	/** 新订单：王美美（12）的一个空时段，待付款 3，再由替代服务器改到 state */
	private String order(int state) throws IOException {
		// Tries up to 48 slots for groomer 12: four days starting three days from today, and hours
		// 9 to 20 on each. For example, i = 13 gives day 3 + 1 = 4 and hour 9 + 1 = 10.
		for (int i = 0; i < 48; i++) {
			long time = LocalDate.now().plusDays(3 + i / 12).atTime(9 + i % 12, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
			String reply = post("order/commit", "uin", uin, "productid", "2000", "addrid", addr, "petids", pet, "goomerid", "12", "time", "" + time);
			// Only a reply with code 000 is taken as booked; any other reply moves on to the next
			// slot.
			if (reply.contains("\"code\":\"000\"")) {
				String id = field(reply, "orderId");
				// The order is created unpaid and then forced to the requested state.
				BackendServer.setState(id, state);
				return id;
			}
		}
		// All 48 slots were refused.
		throw new AssertionError("no free time");
	}
}
