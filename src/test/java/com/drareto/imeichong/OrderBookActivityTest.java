package com.drareto.imeichong;

import static com.drareto.imeichong.Harness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drareto.imeichong.view.MainBottomBar;
import com.drareto.imeichong.vo.AddressInfoVo;
import com.drareto.imeichong.view.TimeHourSelectView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class OrderBookActivityTest {
	private static final int[] SLOTS = { R.id.layuot_timehour0, R.id.layuot_timehour1, R.id.layuot_timehour2, R.id.layuot_timehour3,
			R.id.layuot_timehour4, R.id.layuot_timehour5, R.id.layuot_timehour6, R.id.layuot_timehour7, R.id.layuot_timehour8,
			R.id.layuot_timehour9, R.id.layuot_timehour10, R.id.layuot_timehour11 };

	@Before
	public void setUp() {
		Harness.startServer();
		Harness.login("10001");
	}

	/** 今天起第 day 天 hour 点，秒 */
	private static long seconds(int day, int hour) {
		return LocalDate.now().plusDays(day).atTime(hour, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T open(Class<T> cls, Object... extras) {
		Intent intent = new Intent(ImeiChongApplication.getInstance(), cls);
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Long) intent.putExtra((String) extras[i], (Long) extras[i + 1]);
			else intent.putExtra((String) extras[i], (String) extras[i + 1]);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void chooseTimeShowsSevenDaysOfTwelveSlotsAndOpensTheGroomersOfATappedSlot() {
		ChooseTimeActivity time = open(ChooseTimeActivity.class, "areaid", "1", "productid", "2000", "petid", "3");
		await(() -> text(time, R.id.time_four).length() > 0);
		String[] weeks = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
		assertEquals(weeks[LocalDate.now().plusDays(3).getDayOfWeek().ordinal()], text(time, R.id.time_four));
		assertEquals(weeks[LocalDate.now().plusDays(6).getDayOfWeek().ordinal()], text(time, R.id.time_seven));
		for (int i = 0; i < 12; i++) {
			TimeHourSelectView slot = time.findViewById(SLOTS[i]);
			assertEquals(String.format("%02d:00", 9 + i), ((TextView) slot.findViewById(R.id.view_time)).getText().toString());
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
		assertTrue(marker.getTranslationX() > before);
		time.findViewById(SLOTS[1]).performClick();
		Intent goomers = shadowOf(time).getNextStartedActivity();
		assertEquals(ChooseGoomerActivity.class.getName(), goomers.getComponent().getClassName());
		assertEquals(seconds(2, 10), goomers.getLongExtra("timeStamp", 0));
		assertEquals("1", goomers.getStringExtra("addressId"));
		assertEquals("3", goomers.getStringExtra("petids"));
		assertEquals("2000", goomers.getStringExtra("productId"));
	}

	@Test
	public void chooseGoomerListsTheFreeGroomersAndOpensOneOnATap() {
		long t = seconds(3, 16);
		ChooseGoomerActivity choose = open(ChooseGoomerActivity.class, "timeStamp", t, "addressId", "1", "petids", "3", "productId", "2000");
		ListView list = choose.findViewById(R.id.goomers_list);
		await(() -> list.getAdapter().getCount() > 0);
		assertEquals(LocalDate.now().plusDays(3).toString(), text(choose, R.id.chooseGoomer_serverData));
		assertEquals("16:00", text(choose, R.id.chooseGoomer_serverTime));
		list.performItemClick(null, 0, 0);
		Intent about = shadowOf(choose).getNextStartedActivity();
		assertEquals(AboutGoomerActivity.class.getName(), about.getComponent().getClassName());
		assertEquals(t, about.getLongExtra("timeStamp", 0));
		assertTrue(about.getLongExtra("goomerId", 0) > 0);

		// 已过去的时间没有空闲的美宠师
		ChooseGoomerActivity none = open(ChooseGoomerActivity.class, "timeStamp", seconds(-1, 10), "addressId", "1", "petids", "3", "productId", "2000");
		await(() -> none.getNetErrorVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) none.findViewById(R.id.goomers_list)).getAdapter().getCount());
	}

	@Test
	public void aboutGoomerShowsTheDetailAndTenCommentsAndBooksHim() {
		long t = seconds(3, 10);
		AboutGoomerActivity about = open(AboutGoomerActivity.class, "goomerId", 11L, "timeStamp", t);
		ListView comments = about.findViewById(R.id.goomer_lv_comments);
		await(() -> text(about, R.id.GoomerDetail_name).length() > 0 && comments.getAdapter().getCount() > 0);
		assertEquals("李师傅", text(about, R.id.GoomerDetail_name));
		assertEquals("男", text(about, R.id.GoomerDetail_gender));
		assertEquals("2012-03-01", text(about, R.id.GoomerDetail_intime));
		assertEquals("528", text(about, R.id.GoomerDetail_orderCount));
		assertTrue(text(about, R.id.GoomerDetail_summy).startsWith("从业5年"));
		assertEquals(4.5f, ((RatingBar) about.findViewById(R.id.GoomerDetail_rb_gender)).getRating(), 0.01f);
		assertEquals(10, comments.getAdapter().getCount());
		ImageView photo = about.findViewById(R.id.GoomerDetail_user_icon_image);
		await(() -> photo.getDrawable() != null);

		about.findViewById(R.id.role_button_yuding).performClick();
		Intent book = shadowOf(about).getNextStartedActivity();
		assertEquals(OrderBookActivity.class.getName(), book.getComponent().getClassName());
		assertTrue(book.getBooleanExtra("isGoomer", false));
		assertEquals(11L, book.getLongExtra("goomerId", 0));
		assertEquals(t + "", book.getStringExtra("timeStamp"));
		assertEquals("李师傅", ImeiChongApplication.getInstance().goomName);
		assertEquals(t, ImeiChongApplication.getInstance().timeStamp);
	}

	@Test
	public void allCouponsListsTheUsersCouponsAndReturnsTheTappedCode() {
		AllCouponsActivity coupons = open(AllCouponsActivity.class);
		ListView list = coupons.findViewById(R.id.lv_allcoupons);
		await(() -> list.getAdapter().getCount() > 0);
		assertEquals(ImeiChongApplication.getInstance().userCoupon.size(), list.getAdapter().getCount());
		coupons.findViewById(R.id.coupons_touse).performClick();
		assertEquals(DisClamerActivity.class.getName(), shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());

		Intent intent = new Intent(ImeiChongApplication.getInstance(), AllCouponsActivity.class).putExtra("clickAble", true);
		AllCouponsActivity pick = Robolectric.buildActivity(AllCouponsActivity.class, intent).setup().get();
		ListView pickList = pick.findViewById(R.id.lv_allcoupons);
		await(() -> pickList.getAdapter().getCount() > 0);
		pickList.performItemClick(null, 0, 0);
		assertTrue(pick.isFinishing());
		assertEquals(ImeiChongApplication.getInstance().userCoupon.get(0).getCode(), shadowOf(pick).getResultIntent().getStringExtra("couponCode"));
	}

	@Test
	public void bookRefusesAMissingPetAddressOrTime() {
		OrderBookActivity book = open(OrderBookActivity.class, "productId", "2000");
		book.findViewById(R.id.btn_order_book).performClick();
		assertEquals("请选择宠物", ShadowToast.getTextOfLatestToast());
		ImeiChongApplication.getInstance().selectedPetsIds.add("3");
		book.findViewById(R.id.btn_order_book).performClick();
		assertEquals("请选择服务地址", ShadowToast.getTextOfLatestToast());
		AddressInfoVo address = new AddressInfoVo();
		address.setChecked(true);
		ImeiChongApplication.getInstance().userAddresses.add(address);
		book.findViewById(R.id.order_tv_address).performClick();
		shadowOf(book).receiveResult(shadowOf(book).getNextStartedActivity(), 0, null);
		book.findViewById(R.id.btn_order_book).performClick();
		assertEquals("请选择上门时间和美宠师", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(book).getNextStartedActivity());
	}

	@Test
	public void debugAndSelectTimeOpenOnTheTimeLayout() {
		for (Class<? extends Activity> cls : new Class[] { DebugActivity.class, SelectTimeActivity.class }) {
			Activity a = Robolectric.buildActivity(cls).setup().get();
			assertTrue(a.findViewById(R.id.time_dayBar) instanceof MainBottomBar);
			assertTrue(a.findViewById(R.id.layuot_timehour11) instanceof TimeHourSelectView);
		}
	}
}
