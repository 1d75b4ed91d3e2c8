/*
 * Robolectric tests for the booking flow and the screens it passes through: choosing pets, an
 * address, a day and hour, a groomer and a coupon, then committing the order. setUp logs in as
 * 10001, whose server data the screens opened with fixed ids rely on. The full booking test
 * instead creates its own user: its newUser posts an address, a pet and an order, then claims that
 * order's red packet so that a coupon exists. Child screens are opened with Harness.next, and
 * their results are delivered to OrderBookActivity explicitly through receiveResult or the
 * controller's newIntent. All times are epoch seconds produced by seconds(day, hour) in the
 * default zone.
 */
package com.drareto.imeichong;

import static com.drareto.imeichong.Harness.await;
import static com.drareto.imeichong.Harness.field;
import static com.drareto.imeichong.Harness.open;
import static com.drareto.imeichong.Harness.post;
import static com.drareto.imeichong.Harness.started;
import static com.drareto.imeichong.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drareto.imeichong.adapter.GoomersParser;
import com.drareto.imeichong.view.MainBottomBar;
import com.drareto.imeichong.view.TimeHourSelectView;
import com.drareto.imeichong.vo.AddressInfoVo;
import com.drareto.imeichong.vo.Coupon;
import com.drareto.imeichong.vo.PageChooseGoomerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderBookActivityTest {
	@Before
	public void setUp() {
		Harness.startServer();
		// Tests that open screens without creating their own user act as 10001.
		Harness.login("10001");
	}

	/** 今天起第 day 天 hour 点，秒 */
	private static long seconds(int day, int hour) {
		// seconds(1, 10) is tomorrow at 10:00 local time in epoch seconds; a negative day gives a
		// past date.
		return LocalDate.now().plusDays(day).atTime(hour, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	/** 第 i 个时段（布局里按顺序排列） */
	private static View slot(Activity a, int i) {
		// The slots are the siblings of the first slot view, in layout order, so index i is the
		// slot for hour 9 + i, as the chooseTime test checks.
		return ((ViewGroup) a.findViewById(R.id.layuot_timehour0).getParent()).getChildAt(i);
	}

	/** 测试自己的用户：一个地址、一只宠物，和一张红包（先下一单，再领这单的红包） */
	private static String newUser() throws Exception {
		String uin = Harness.newUser();
		// field pulls the new address id, and on the next line the new pet id, out of the replies;
		// both feed the order below.
		String addrid = field(post("address/add", "uin", uin, "name", "Li", "mobile", "13600000000", "area", "2", "addresses", "Road1", "isDef", "1"), "id");
		String petid = field(post("pet/add", "uin", uin, "petname", "Bobo", "pettype", "1", "gender", "1", "birthday", "2014-1-1", "color", "white"), "petId");
		// This order, for groomer 12 at 20:00 six days ahead, is placed only so that redpacket has
		// an order to grant a coupon for.
		String order = field(post("order/commit", "uin", uin, "productid", "2000", "addrid", addrid, "petids", petid,
				"goomerid", "12", "time", "" + seconds(6, 20)), "orderId");
		post("redpacket", "uin", uin, "orderid", order);
		return uin;
	}

	@Test
	public void bookingFromPetsAddressTimeGroomerAndCouponToPay() throws Exception {
		String uin = newUser();
		Harness.login(uin);
		ImeiChongApplication app = ImeiChongApplication.getInstance();
		ActivityController<OrderBookActivity> controller = Robolectric.buildActivity(OrderBookActivity.class,
				new Intent(app, OrderBookActivity.class).putExtra("productId", "2000")).setup();
		OrderBookActivity book = controller.get();

		book.findViewById(R.id.order_pet_names).performClick();
		// peek leaves the intent queued for Harness.next; request is kept so receiveResult can
		// deliver the result to it later.
		Intent request = shadowOf(book).peekNextStartedActivity();
		PetsAllActivity pets = Harness.next(book, PetsAllActivity.class);
		ListView petList = pets.findViewById(R.id.pets_lv);
		// Waits until the list has laid out more than one child before it clicks the first.
		await(() -> petList.getChildCount() > 1);
		// Selects the first pet, Bobo, and confirms. The result comes back with no data, so the
		// booking screen must read the choice from shared application state.
		petList.getChildAt(0).performClick();
		pets.findViewById(R.id.allpets_btn_selectover).performClick();
		shadowOf(book).receiveResult(request, 0, null);
		assertEquals("Bobo", text(book, R.id.order_pet_names));

		book.findViewById(R.id.order_tv_address).performClick();
		request = shadowOf(book).peekNextStartedActivity();
		AddressSelectActivity select = Harness.next(book, AddressSelectActivity.class);
		ListView addressList = select.findViewById(R.id.alladdress_lv);
		await(() -> addressList.getAdapter().getCount() > 1);
		addressList.performItemClick(null, 0, 0);
		// The selection screen's own result intent is forwarded as the data.
		shadowOf(book).receiveResult(request, 0, shadowOf(select).getResultIntent());
		assertTrue(text(book, R.id.order_tv_address).contains("Road1"));

		book.findViewById(R.id.order_rl_goomer).performClick();
		ChooseTimeActivity time = Harness.next(book, ChooseTimeActivity.class);
		// The groomer row opens ChooseTimeActivity with string extras taken from application
		// state; areaid carries the first address's id.
		assertEquals(app.userAddresses.get(0).getId() + "", time.getIntent().getStringExtra("areaid"));
		assertEquals(app.userPets.get(0).getId() + "", time.getIntent().getStringExtra("petid"));
		// Text in time_four means the day bar has been filled in.
		await(() -> text(time, R.id.time_four).length() > 0);
		// time_two is tomorrow: time_four shows the weekday three days ahead, and the booked time
		// below must start with tomorrow's date.
		time.findViewById(R.id.time_two).performClick();
		// Walks the slots to the first enabled one, so the tap always reaches a bookable hour.
		int i = 0;
		while (!slot(time, i).isEnabled())
			i++;
		slot(time, i).performClick();
		ChooseGoomerActivity choose = Harness.next(time, ChooseGoomerActivity.class);
		ListView goomers = choose.findViewById(R.id.goomers_list);
		await(() -> goomers.getChildCount() > 0);
		String name = ((TextView) goomers.getChildAt(0).findViewById(R.id.item_goomername)).getText().toString();
		goomers.getChildAt(0).findViewById(R.id.item_btn_select).performClick();
		// Choosing a groomer starts OrderBookActivity; that intent is delivered to the existing
		// booking screen through controller.newIntent, so the screen keeps its other choices while
		// it takes the groomer and the time.
		controller.newIntent(started(choose, OrderBookActivity.class));
		assertEquals(name, text(book, R.id.order_goomer_name));
		assertTrue(text(book, R.id.order_goomer_time).startsWith(LocalDate.now().plusDays(1).toString()));

		book.findViewById(R.id.order_tv_coupe).performClick();
		request = shadowOf(book).peekNextStartedActivity();
		AllCouponsActivity coupons = Harness.next(book, AllCouponsActivity.class);
		ListView couponList = coupons.findViewById(R.id.lv_allcoupons);
		await(() -> couponList.getAdapter().getCount() > 0);
		couponList.performItemClick(null, 0, 0);
		shadowOf(book).receiveResult(request, 0, shadowOf(coupons).getResultIntent());
		// The chosen coupon's text is expected to start with HB.
		assertTrue(text(book, R.id.order_tv_coupe).startsWith("HB"));

		((TextView) book.findViewById(R.id.order_tv_mark)).setText("gentle");
		book.findViewById(R.id.btn_order_book).performClick();
		// Waits for the commit reply to start the next screen, which must be PayActivity.
		await(() -> shadowOf(book).peekNextStartedActivity() != null);
		Intent pay = started(book, PayActivity.class);
		String detail = post("order/detail", "uin", uin, "orderid", pay.getStringExtra("orderId"));
		// The order is read back from the server: state 3, a coupon price of 10, and the chosen
		// pet and groomer. The detail text is the failure message.
		assertTrue(detail, detail.contains("\"state\":3") && detail.contains("\"couponsPrice\":10") && detail.contains("Bobo") && detail.contains(name));
	}

	@Test
	public void chooseTimeShowsSevenDaysOfTwelveSlotsAndOpensTheGroomersOfATappedSlot() {
		// Opened directly with fixed ids belonging to 10001.
		ChooseTimeActivity time = open(ChooseTimeActivity.class, "areaid", "1", "productid", "2000", "petid", "3");
		await(() -> text(time, R.id.time_four).length() > 0);
		// The array is indexed by DayOfWeek.ordinal, which is 0 for Monday.
		String[] weeks = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
		// time_four shows the weekday three days from today.
		assertEquals(weeks[LocalDate.now().plusDays(3).getDayOfWeek().ordinal()], text(time, R.id.time_four));
		for (int i = 0; i < 12; i++) {
			View slot = slot(time, i);
			// Slot i shows hour 9 + i: slot 0 shows 09:00 and slot 11 shows 20:00.
			assertEquals(String.format("%02d:00", 9 + i), ((TextView) slot.findViewById(R.id.view_time)).getText().toString());
			// Only slots 4 and 5, at 13:00 and 14:00, show the hui icon.
			assertEquals(i == 4 || i == 5, slot.findViewById(R.id.hui_icon).getVisibility() == View.VISIBLE);
			// 已过去的时段不可约，点了也没反应
			if (seconds(0, 9 + i) <= Instant.now().getEpochSecond()) {
				assertFalse(slot.isEnabled());
				slot.performClick();
				assertNull(shadowOf(time).getNextStartedActivity());
			}
		}
		View marker = time.findViewById(R.id.slidePoint);
		float before = marker.getTranslationX();
		time.findViewById(R.id.time_three).performClick();
		// Tapping another day must move the marker to the right.
		assertTrue(marker.getTranslationX() > before);
		slot(time, 1).performClick();
		// On the time_three day, slot 1 is two days ahead at 10:00.
		assertEquals(seconds(2, 10), started(time, ChooseGoomerActivity.class).getLongExtra("timeStamp", 0));
	}

	@Test
	public void chooseGoomerListsTheFreeGroomersAndOpensOneOnATap() throws Exception {
		// Three days ahead at 16:00.
		long t = seconds(3, 16);
		ChooseGoomerActivity choose = open(ChooseGoomerActivity.class, "timeStamp", t, "addressId", "1", "petids", "3", "productId", "2000");
		ListView list = choose.findViewById(R.id.goomers_list);
		await(() -> list.getAdapter().getCount() > 0);
		// The labels show the timestamp as an ISO date and as HH:mm.
		assertEquals(LocalDate.now().plusDays(3).toString(), text(choose, R.id.chooseGoomer_serverData));
		assertEquals("16:00", text(choose, R.id.chooseGoomer_serverTime));
		list.performItemClick(null, 0, 0);
		Intent about = started(choose, AboutGoomerActivity.class);
		assertEquals(t, about.getLongExtra("timeStamp", 0));
		assertTrue(about.getLongExtra("goomerId", 0) > 0);

		// 已过去的时间没有空闲的美宠师
		ChooseGoomerActivity none = open(ChooseGoomerActivity.class, "timeStamp", seconds(-1, 10), "addressId", "1", "petids", "3", "productId", "2000");
		// At 10:00 yesterday no groomer is free, so the screen shows its error view and an empty
		// list.
		await(() -> none.getNetErrorVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) none.findViewById(R.id.goomers_list)).getAdapter().getCount());

		// 没有评分的美宠师也能列出
		PageChooseGoomerInfo page = new GoomersParser().parseJSON(
				"{\"code\":\"000\",\"date\":\"\",\"serviceTime\":\"\",\"data\":[{\"id\":15,\"star\":\"\"}]}");
		// An empty star string must parse to 0 stars instead of throwing.
		assertEquals(0f, page.getGoomer().get(0).getStars(), 0f);
	}

	@Test
	public void aboutGoomerShowsTheDetailAndTenCommentsAndBooksHim() {
		long t = seconds(3, 10);
		// goomerId is given as a Long so that open stores it as a long extra.
		AboutGoomerActivity about = open(AboutGoomerActivity.class, "goomerId", 11L, "timeStamp", t);
		ListView comments = about.findViewById(R.id.goomer_lv_comments);
		await(() -> text(about, R.id.GoomerDetail_name).length() > 0 && comments.getAdapter().getCount() > 0);
		assertEquals("李师傅", text(about, R.id.GoomerDetail_name));
		assertEquals("男", text(about, R.id.GoomerDetail_gender));
		assertEquals("2012-03-01", text(about, R.id.GoomerDetail_intime));
		assertEquals("528", text(about, R.id.GoomerDetail_orderCount));
		assertTrue(text(about, R.id.GoomerDetail_summy).startsWith("从业5年"));
		assertEquals(4.5f, ((RatingBar) about.findViewById(R.id.GoomerDetail_rb_gender)).getRating(), 0.01f);
		// The first page holds ten comments.
		assertEquals(10, comments.getAdapter().getCount());
		// 翻到底再取下一页：12 条评论
		comments.setSelection(9);
		// Selecting row 9, the last loaded row, should fetch the next page; the expected total is
		// 10 + 2 = 12.
		await(() -> comments.getAdapter().getCount() == 12);
		ImageView photo = about.findViewById(R.id.GoomerDetail_user_icon_image);
		// The groomer's photo arrives separately, so it is awaited on its own.
		await(() -> photo.getDrawable() != null);

		about.findViewById(R.id.role_button_yuding).performClick();
		Intent book = started(about, OrderBookActivity.class);
		assertTrue(book.getBooleanExtra("isGoomer", false));
		assertEquals(11L, book.getLongExtra("goomerId", 0));
		// The time travels as a String extra, while the application keeps it as a long.
		assertEquals(t + "", book.getStringExtra("timeStamp"));
		// Booking also stores the groomer's name and the time on the application.
		assertEquals("李师傅", ImeiChongApplication.getInstance().goomName);
		assertEquals(t, ImeiChongApplication.getInstance().timeStamp);

		// 取不到美宠师信息时点预约没有反应
		Harness.offline(() -> {
			// With the server down the detail cannot load, so the error view shows and the booking
			// button starts nothing.
			AboutGoomerActivity failed = open(AboutGoomerActivity.class, "goomerId", 11L, "timeStamp", t);
			await(() -> failed.getNetErrorVisibility() == View.VISIBLE);
			failed.findViewById(R.id.role_button_yuding).performClick();
			assertNull(shadowOf(failed).getNextStartedActivity());
		});
	}

	@Test
	public void allCouponsListsTheUsersCouponsAndExplainsThem() {
		AllCouponsActivity coupons = open(AllCouponsActivity.class);
		ListView list = coupons.findViewById(R.id.lv_allcoupons);
		// Waits for rows to be laid out; the row count must then equal the coupons loaded into
		// userCoupon.
		await(() -> list.getChildCount() > 0);
		List<Coupon> mine = ImeiChongApplication.getInstance().userCoupon;
		assertEquals(mine.size(), list.getAdapter().getCount());
		assertEquals(mine.get(0).getTitle(), ((TextView) list.getChildAt(0).findViewById(R.id.coupon_item_title)).getText().toString());
		// The explanation link opens DisClamerActivity.
		coupons.findViewById(R.id.coupons_touse).performClick();
		started(coupons, DisClamerActivity.class);
	}

	@Test
	public void timeAndCouponsDismissTheirLoadingWhenTheConnectionIsLost() {
		Harness.offline(() -> {
			ChooseTimeActivity time = open(ChooseTimeActivity.class, "areaid", "1", "productid", "2000", "petid", "3");
			// The server drops the connection, and both screens must hide their loading indicator
			// anyway.
			await(() -> time.getLoadingVisibility() != View.VISIBLE);
			AllCouponsActivity coupons = open(AllCouponsActivity.class);
			await(() -> coupons.getNetErrorVisibility() == View.VISIBLE);
			// The loading indicator is expected to be exactly INVISIBLE, not GONE.
			assertEquals(View.INVISIBLE, coupons.getLoadingVisibility());
		});
	}

	@Test
	public void bookRefusesAMissingPetAddressOrTime() {
		// The checks run in the order pet, address, time; fixing each one reveals the next
		// refusal.
		OrderBookActivity book = open(OrderBookActivity.class, "productId", "2000");
		book.findViewById(R.id.btn_order_book).performClick();
		assertEquals("请选择宠物", ShadowToast.getTextOfLatestToast());
		// selectedPetsIds is shared application state; adding an id satisfies the pet check.
		ImeiChongApplication.getInstance().selectedPetsIds.add("3");
		book.findViewById(R.id.btn_order_book).performClick();
		assertEquals("请选择服务地址", ShadowToast.getTextOfLatestToast());
		AddressInfoVo address = new AddressInfoVo();
		// A checked address in userAddresses counts as chosen only after a return from the address
		// screen, so the click and the empty result that follow are needed.
		address.setChecked(true);
		ImeiChongApplication.getInstance().userAddresses.add(address);
		book.findViewById(R.id.order_tv_address).performClick();
		shadowOf(book).receiveResult(shadowOf(book).getNextStartedActivity(), 0, null);
		book.findViewById(R.id.btn_order_book).performClick();
		assertEquals("请选择上门时间和美宠师", ShadowToast.getTextOfLatestToast());
		// The address screen's intent was already removed from the queue above, so null shows that
		// the refused booking started nothing.
		assertNull(shadowOf(book).getNextStartedActivity());
	}

	@Test
	public void debugAndSelectTimeOpenOnTheTimeLayout() {
		// Both activities must inflate the time layout, with its custom day bar and hour views.
		for (Class<? extends Activity> cls : new Class[] { DebugActivity.class, SelectTimeActivity.class }) {
			Activity a = Robolectric.buildActivity(cls).setup().get();
			assertTrue(a.findViewById(R.id.time_dayBar) instanceof MainBottomBar);
			assertTrue(a.findViewById(R.id.layuot_timehour11) instanceof TimeHourSelectView);
		}
	}
}
