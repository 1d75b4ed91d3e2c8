/*
 * Robolectric tests for the screens that choose pets for a booking, list and manage pets, add a
 * pet and change a pet, all run against BackendServer. Results are read from
 * ImeiChongApplication's shared lists: userPets, selectedPetsIds and PetTypes. loadPetTypes fills
 * PetTypes the way SplashActivity does at start, which the add and modify forms need for their
 * breed spinner. list waits for a screen's request to end and lays out its rows so tests can click
 * them.
 */
package com.drareto.imeichong;

import static com.drareto.imeichong.Harness.await;
import static com.drareto.imeichong.Harness.started;
import static com.drareto.imeichong.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.drareto.imeichong.vo.Pet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * 宠物：预约时选宠物、管理、新增、修改
 */
@RunWith(RobolectricTestRunner.class)
public class PetsTest {
	/**
	 * Set in setUp after the server is started, and shared by every test.
	 */
	private ImeiChongApplication app;

	@Before
	public void setUp() {
		Harness.startServer();
		app = ImeiChongApplication.getInstance();
	}

	/** 像启动时那样取得品种表 */
	private void loadPetTypes() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The tests need all five breeds before a form is opened.
		await(() -> app.PetTypes.size() == 5);
	}

	/** 等界面的请求回来，列表排好 */
	private static ListView list(BaseActivity a, int id) {
		ListView lv = a.findViewById(id);
		await(() -> a.getLoadingVisibility() != View.VISIBLE);
		// populateItems lays out the rows, so getChildAt returns real row views.
		shadowOf(lv).populateItems();
		return lv;
	}

	@Test
	public void choosingPetsForABooking() {
		// Opened before any login in this test, the screen sends the user to LoginActivity and
		// finishes. Its loading view must still go away.
		PetsAllActivity noUin = Robolectric.buildActivity(PetsAllActivity.class).setup().get();
		started(noUin, LoginActivity.class);
		assertTrue(noUin.isFinishing());
		await(() -> noUin.getLoadingVisibility() != View.VISIBLE);

		Harness.login("10001");
		PetsAllActivity a = Robolectric.buildActivity(PetsAllActivity.class).setup().get();
		ListView lv = list(a, R.id.pets_lv);
		// User 10001 gets three rows. The last row, index 2, opens PetAddActivity; the rows before
		// it are pets.
		assertEquals(3, lv.getChildCount());
		View row = lv.getChildAt(1);
		CheckBox box = row.findViewById(R.id.checkBox);
		// One click adds that pet's id as a string to selectedPetsIds and checks the box; a second
		// click removes it and unchecks the box.
		row.performClick();
		assertEquals(Arrays.asList(String.valueOf(app.userPets.get(1).getId())), app.selectedPetsIds);
		assertTrue(box.isChecked());
		row.performClick();
		assertTrue(app.selectedPetsIds.isEmpty());
		assertFalse(box.isChecked());

		lv.getChildAt(2).performClick();
		Harness.next(a, PetAddActivity.class);
		a.findViewById(R.id.title_pet_manager).performClick();
		Harness.next(a, PetManagerActivity.class);
		// The "select done" button closes the chooser.
		a.findViewById(R.id.allpets_btn_selectover).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void managingPets() {
		Harness.login("10001");
		PetManagerActivity a = Robolectric.buildActivity(PetManagerActivity.class).setup().get();
		ListView lv = list(a, R.id.pets_lv_manager);
		// A row shows name, breed and gender separated by two spaces, and the birthday without
		// zero padding.
		assertEquals("球球  比熊  母", text(lv.getChildAt(1), R.id.item_pet_info));
		assertEquals("2014-8-1", text(lv.getChildAt(1), R.id.item_pet_birthday));

		// PetModifyActivity receives the id of the pet at the same position in userPets.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		assertEquals(app.userPets.get(1).getId(), Harness.next(a, PetModifyActivity.class).petId);
		assertEquals("新增宠物", text(lv.getChildAt(2), R.id.cont_tv_add));
		lv.getChildAt(2).performClick();
		Harness.next(a, PetAddActivity.class);
	}

	@Test
	public void petListsDismissTheirLoadingWhenTheConnectionIsLost() {
		Harness.login("10001");
		// While offline, both pet screens must still end their loading, and userPets is left
		// empty.
		Harness.offline(() -> {
			for (Class<? extends BaseActivity> cls : Arrays.asList(PetManagerActivity.class, PetsAllActivity.class)) {
				BaseActivity a = Robolectric.buildActivity(cls).setup().get();
				await(() -> a.getLoadingVisibility() != View.VISIBLE);
			}
		});
		assertTrue(app.userPets.isEmpty());
	}

	@Test
	public void addingAPet() throws Exception {
		// A new user has no pets, so exactly one pet is expected after the add.
		Harness.newUser();
		loadPetTypes();
		PetAddActivity a = Robolectric.buildActivity(PetAddActivity.class).setup().get();
		((EditText) a.findViewById(R.id.pet_name)).setText("小白");
		((Spinner) a.findViewById(R.id.pet_petType)).setSelection(1);
		a.findViewById(R.id.petadd_female).performClick();
		a.findViewById(R.id.pet_birthday).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so month 2 is March and the saved birthday is 2015-3-8.
		d.updateDate(2015, 2, 8);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the date listener on the main looper before the form is saved.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) a.findViewById(R.id.pet_skip)).setText("黑色");
		a.findViewById(R.id.pet_add).performClick();
		await(a::isFinishing);
		assertEquals(1, app.userPets.size());
		Pet p = app.userPets.get(0);
		// Choosing female gives isGender() false, and spinner position 1 gives the breed 金毛.
		assertEquals("小白 金毛 false 2015-3-8 黑色", p.getName() + " " + p.petTypeName + " " + p.isGender() + " " + p.getBirthday() + " " + p.getColor());
	}

	@Test
	public void theAddFormRefusesAnEmptyNameAndNoBreed() {
		Harness.login("10001");
		// 品种表还没取到
		PetAddActivity a = Robolectric.buildActivity(PetAddActivity.class).setup().get();
		a.findViewById(R.id.pet_add).performClick();
		assertEquals("请输入宠物名", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.pet_name)).setText("小白");
		a.findViewById(R.id.pet_add).performClick();
		assertEquals("请选择宠物品种", ShadowToast.getTextOfLatestToast());
		assertTrue(a.getLoadingVisibility() != View.VISIBLE && !a.isFinishing());
	}

	@Test
	public void modifyingAPet() throws Exception {
		// The pet is created directly on the server with pettype 3 and gender 2.
		Harness.post("pet/add", "uin", Harness.newUser(), "petname", "Mimi", "pettype", "3", "gender", "2", "birthday", "2014-8-1", "color", "white");
		loadPetTypes();
		PetManagerActivity m = Robolectric.buildActivity(PetManagerActivity.class).setup().get();
		ListView lv = list(m, R.id.pets_lv_manager);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		PetModifyActivity a = Harness.next(m, PetModifyActivity.class);
		assertEquals("Mimi", ((EditText) a.findViewById(R.id.pet_name)).getText().toString());
		// pettype 3 appears as spinner position 2, and gender 2 checks the female button.
		assertEquals(2, ((Spinner) a.findViewById(R.id.pet_petType)).getSelectedItemPosition());
		assertTrue(((RadioButton) a.findViewById(R.id.petadd_female)).isChecked());

		((EditText) a.findViewById(R.id.pet_name)).setText("Lucky");
		a.findViewById(R.id.petadd_male).performClick();
		a.findViewById(R.id.pet_add).performClick();
		await(a::isFinishing);
		assertEquals(1, app.userPets.size());
		Pet p = app.userPets.get(0);
		// The id stays the same, the name and gender change, and the breed, birthday and colour
		// are kept.
		assertEquals(a.petId + " Lucky 比熊 true 2014-8-1 white", p.getId() + " " + p.getName() + " " + p.petTypeName + " " + p.isGender() + " " + p.getBirthday() + " " + p.getColor());
	}
}
