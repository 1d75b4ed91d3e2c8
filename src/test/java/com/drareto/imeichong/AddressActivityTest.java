/*
 * Robolectric tests for the address screens: the full list, the selection list, the manager, and
 * the add and modify forms. Each test first creates its own user through newUser, which registers
 * by SMS code and then posts address/add once for each triple of arguments, so the addresses one
 * test changes belong to no other test. The screens load addresses asynchronously into
 * ImeiChongApplication.userAddresses, so list waits on the adapter count before it touches any
 * rows. Tests that pick an area call loadAreas first, because the forms' spinner needs the areas
 * that the splash screen loads.
 */
package com.drareto.imeichong;

import static com.drareto.imeichong.Harness.await;
import static com.drareto.imeichong.Harness.started;
import static com.drareto.imeichong.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.drareto.imeichong.vo.AddressInfoVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {
	/**
	 * The application singleton; its userAddresses and Areas lists are the shared state the
	 * screens fill and the assertions read.
	 */
	private ImeiChongApplication app;

	@Before
	public void setUp() {
		Harness.startServer();
		app = ImeiChongApplication.getInstance();
	}

	/** 经服务器的登录接口建一个新用户并登录，再给他加地址：{姓名, 区域 id, 是否默认} */
	private void newUser(String... addresses) throws Exception {
		// Harness.newUser also stores the uin in preferences, so the screens opened afterwards act
		// as this user.
		String uin = Harness.newUser();
		// Arguments come in threes: name, area id, default flag. A length that is not a multiple
		// of three throws ArrayIndexOutOfBoundsException. The detail address is the name with 家
		// appended, so 甲 gives 甲家, which the list test asserts.
		for (int i = 0; i < addresses.length; i += 3)
			Harness.post("address/add", "uin", uin, "mobile", "13700000000", "name", addresses[i],
					"area", addresses[i + 1], "isDef", addresses[i + 2], "addresses", addresses[i] + "家");
	}

	private static ListView list(Activity a, int rows) {
		ListView lv = (ListView) a.findViewById(R.id.alladdress_lv);
		// The wait expects one adapter entry beyond the address rows; list(all, 1), for example,
		// waits for a count of 2.
		await(() -> lv.getAdapter().getCount() == rows + 1);
		return lv;
	}

	private void loadAreas() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Waits for four areas; the add and modify tests then pick spinner positions 2 and 3 from
		// them.
		await(() -> app.Areas.size() == 4);
	}

	@Test
	public void allListsTheAddressesAndOpensAddAndManagerOrLogin() throws Exception {
		// No user is logged in yet, so the list screen is expected to start LoginActivity and
		// finish itself.
		AddressAllActivity none = Robolectric.buildActivity(AddressAllActivity.class).setup().get();
		started(none, LoginActivity.class);
		assertTrue(none.isFinishing());

		newUser("甲", "1", "1");
		AddressAllActivity all = Robolectric.buildActivity(AddressAllActivity.class).setup().get();
		ListView lv = list(all, 1);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("甲", text(row, R.id.item_address_name));
		assertEquals("甲家", text(row, R.id.item_address_address));
		// The only address has isDef 1, yet its check mark is GONE, so the full list marks no
		// selection.
		assertEquals(View.GONE, row.findViewById(R.id.address_gou).getVisibility());
		assertEquals(1, app.userAddresses.size());

		// footer is a field of the activity and is clicked directly; Harness.next then requires
		// that the next started screen is the add form.
		all.footer.performClick();
		Harness.next(all, AddressAddActivity.class);
		all.findViewById(R.id.title_addaddress_manager).performClick();
		Harness.next(all, AddressManagerActivity.class);
	}

	@Test
	public void selectMarksTheTappedAddressCheckedAndReturns() throws Exception {
		newUser("甲", "1", "1", "乙", "2", "0");
		AddressSelectActivity select = Robolectric.buildActivity(AddressSelectActivity.class).setup().get();
		// Position 1 taps the second address, 乙. The screen must then finish and leave only that
		// entry checked in userAddresses.
		list(select, 2).performItemClick(null, 1, 1);
		assertTrue(select.isFinishing());
		assertTrue(!app.userAddresses.get(0).isChecked() && app.userAddresses.get(1).isChecked());

		// A fresh selection screen keeps that choice: the unchecked row hides its mark with
		// INVISIBLE, and the checked row shows it.
		ListView again = list(Robolectric.buildActivity(AddressSelectActivity.class).setup().get(), 2);
		assertEquals(View.INVISIBLE, again.getAdapter().getView(0, null, again).findViewById(R.id.address_gou).getVisibility());
		assertEquals(View.VISIBLE, again.getAdapter().getView(1, null, again).findViewById(R.id.address_gou).getVisibility());
	}

	@Test
	public void managerModifiesOnTapAddsFromTheFooterAndItsTitleButtonClosesModify() throws Exception {
		newUser("甲", "1", "1");
		AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
		ListView lv = list(manager, 1);
		// Tapping a row opens the modify form, which must be prefilled with that row's name.
		lv.performItemClick(null, 0, 0);
		assertEquals("甲", text(Harness.next(manager, AddressModifyActivity.class), R.id.address_contactName));
		manager.footer.performClick();
		Harness.next(manager, AddressAddActivity.class);
		manager.findViewById(R.id.title_addaddress_manager).performClick();
		// The title button starts AddressModifyActivity, which is expected to be finishing as soon
		// as it has been set up.
		assertTrue(Harness.next(manager, AddressModifyActivity.class).isFinishing());
	}

	@Test
	public void addSendsTheFormAndTheNewDefaultClearsTheOthers() throws Exception {
		// Areas are loaded first so the spinner has entries; position 2 is expected to save as 东城区
		// in the assertion below.
		loadAreas();
		newUser("甲", "1", "1");
		AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class).setup().get();
		((EditText) add.findViewById(R.id.address_contactName)).setText("丙");
		((EditText) add.findViewById(R.id.address_contactphone)).setText("13912345678");
		((Spinner) add.findViewById(R.id.spinner1)).setSelection(2);
		((EditText) add.findViewById(R.id.address_contactaddress)).setText("东四十条1号");
		((ToggleButton) add.findViewById(R.id.address_default_switch)).setChecked(true);
		add.findViewById(R.id.address_commit).performClick();
		// The form finishes only after the server accepts it, so waiting on isFinishing also waits
		// for the request.
		await(add::isFinishing);

		List<AddressInfoVo> list = app.userAddresses;
		// The new address is appended after the existing one. Because it was sent as the default,
		// the earlier default at index 0 must now have isDef 0.
		AddressInfoVo added = list.get(1);
		assertEquals(2, list.size());
		assertEquals("丙 13912345678 东城区 东四十条1号 1", added.getUserName() + " " + added.getPhoneNumber() + " "
				+ added.areaName + " " + added.getAddressDetail() + " " + added.getIsDef());
		assertEquals(0, list.get(0).getIsDef());
	}

	@Test
	public void addRefusesAnEmptyNameABadMobileNoAreaAndAnEmptyDetail() throws Exception {
		// This user has no addresses, and no areas are loaded yet, so the third refusal can reach
		// the area check.
		newUser();
		AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class).setup().get();
		// Each call leaves a different field as the first invalid one: an empty name, then a
		// 10-digit mobile, then a valid name and mobile with no area to pick. The latest toast
		// names the field that failed.
		assertEquals("请输入联系人姓名", refusal(add, "", "13912345678"));
		assertEquals("请输入联系人手机号", refusal(add, "丙", "1391234567"));
		assertEquals("请输入区域", refusal(add, "丙", "13912345678"));
		loadAreas();
		AddressAddActivity withAreas = Robolectric.buildActivity(AddressAddActivity.class).setup().get();
		// Waits for the spinner to settle on zone 1, so the empty detail is the only thing left to
		// refuse.
		await(() -> withAreas.zoneId == 1);
		assertEquals("请输入地址", refusal(withAreas, "丙", "13912345678"));
		// None of the refusals sent anything: the form is still open and the address list is still
		// empty.
		assertTrue(!withAreas.isFinishing() && app.userAddresses.isEmpty());
	}

	/**
	 * Fills in name and mobile, clicks commit and returns the latest toast. The detail field is
	 * never filled, so a form that passes the first three checks still fails on the address.
	 */
	private static String refusal(AddressAddActivity add, String name, String mobile) {
		((EditText) add.findViewById(R.id.address_contactName)).setText(name);
		((EditText) add.findViewById(R.id.address_contactphone)).setText(mobile);
		add.findViewById(R.id.address_commit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void modifyIsPrefilledAndSavesTheChanges() throws Exception {
		loadAreas();
		newUser("甲", "1", "1", "乙", "2", "0");
		AddressAllActivity all = Robolectric.buildActivity(AddressAllActivity.class).setup().get();
		// Opens the second address, 乙, which was created with area 2 and isDef 0.
		list(all, 2).performItemClick(null, 1, 1);
		AddressModifyActivity modify = Harness.next(all, AddressModifyActivity.class);
		Spinner spinner = (Spinner) modify.findViewById(R.id.spinner1);
		ToggleButton def = (ToggleButton) modify.findViewById(R.id.address_default_switch);
		// Area id 2 is expected at spinner position 1, and a default flag of 0 leaves the switch
		// off.
		assertEquals("乙 乙家 1 false", text(modify, R.id.address_contactName) + " " + text(modify, R.id.address_contactaddress)
				+ " " + spinner.getSelectedItemPosition() + " " + def.isChecked());

		((EditText) modify.findViewById(R.id.address_contactName)).setText("丁");
		// Position 3 is expected to be saved as 西城区.
		spinner.setSelection(3);
		def.setChecked(true);
		modify.findViewById(R.id.address_modify).performClick();
		await(modify::isFinishing);
		AddressInfoVo changed = app.userAddresses.get(1);
		assertEquals("丁 西城区 1", changed.getUserName() + " " + changed.areaName + " " + changed.getIsDef());
		// Making the second address the default clears the default flag on the first.
		assertEquals(0, app.userAddresses.get(0).getIsDef());
	}

	@Test
	public void managerAndModifyDismissTheirLoadingWhenTheServerRefuses() throws Exception {
		newUser("甲", "1", "1");
		AddressAllActivity all = Robolectric.buildActivity(AddressAllActivity.class).setup().get();
		list(all, 1).performItemClick(null, 0, 0);
		AddressModifyActivity modify = Harness.next(all, AddressModifyActivity.class);
		// Storing a uin the server does not know makes the modify request fail.
		Harness.login("nobody");
		modify.findViewById(R.id.address_modify).performClick();
		await(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the loading indicator must be hidden and the form must stay open.
		assertTrue(modify.getLoadingVisibility() != View.VISIBLE && !modify.isFinishing());

		// The manager then starts with an empty list and runs as the unknown user; its loading
		// indicator must also disappear after the refusal.
		app.userAddresses.clear();
		AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
		await(() -> manager.getLoadingVisibility() != View.VISIBLE);
	}
}
