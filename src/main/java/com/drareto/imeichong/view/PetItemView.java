/*
 * Binds one Pet to a list row. In channel 1 the checkbox state is read from, and written back to,
 * the application-wide selectedPetsIds list, which holds pet ids as strings. Any other channel
 * only hides the box. onClick depends on the pet that setData last stored, so setData must run
 * before the row can be clicked.
 */
package com.drareto.imeichong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drareto.imeichong.ImeiChongApplication;
import com.drareto.imeichong.R;
import com.drareto.imeichong.vo.Pet;

import java.util.List;

/**
 * 宠物列表的一行。channel 1 为预约选宠物（点击整行勾选，记在 selectedPetsIds），channel 2 为管理（点击交给 ListView）
 */
public class PetItemView extends LinearLayout implements View.OnClickListener {

	private CheckBox checkBox;
	private TextView tv_info;
	private TextView tv_birthday;
	/**
	 * Set by setData; onClick reads its id to decide which entry to toggle.
	 */
	private Pet pet;

	public PetItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		checkBox = (CheckBox) findViewById(R.id.checkBox);
		tv_info = (TextView) findViewById(R.id.item_pet_info);
		tv_birthday = (TextView) findViewById(R.id.item_pet_birthday);
		// 勾选只由整行点击切换
		checkBox.setClickable(false);
		// Also made unfocusable, so that the whole row, and not the box, takes the touch and the
		// focus.
		checkBox.setFocusable(false);
	}

	public void setData(Pet pet, int channel) {
		this.pet = pet;
		// Example: a male pet named 豆豆 of type 泰迪 gives "豆豆  泰迪  公"; a null petTypeName is shown
		// as "null".
		tv_info.setText(pet.getName() + "  " + pet.petTypeName + "  " + (pet.isGender() ? "公" : "母"));
		tv_birthday.setText(pet.getBirthday());
		if (channel == 1) {
			checkBox.setVisibility(VISIBLE);
			// The shared list holds strings, so the long id goes through String.valueOf to match,
			// e.g. id 5 becomes "5".
			checkBox.setChecked(ImeiChongApplication.getInstance().selectedPetsIds.contains(String.valueOf(pet.getId())));
			setOnClickListener(this);
		} else {
			checkBox.setVisibility(GONE);
		}
	}

	@Override
	public void onClick(View v) {
		List<String> ids = ImeiChongApplication.getInstance().selectedPetsIds;
		String id = String.valueOf(pet.getId());
		// The contains check before add keeps each id in the list at most once along this path;
		// remove drops the first equal string.
		if (ids.contains(id)) {
			ids.remove(id);
			checkBox.setChecked(false);
		} else {
			ids.add(id);
			checkBox.setChecked(true);
		}
	}
}
