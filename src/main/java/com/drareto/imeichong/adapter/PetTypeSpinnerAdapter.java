/*
 * Binds PetType objects to a spinner, using the platform's stock one-line layouts for the closed
 * view and for the dropdown rows.
 */
package com.drareto.imeichong.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.drareto.imeichong.vo.PetType;

import java.util.List;

/**
 * 下拉框：显示宠物品种名（PetType.toString）
 */
public class PetTypeSpinnerAdapter extends ArrayAdapter<PetType> {

	public PetTypeSpinnerAdapter(Context context, List<PetType> petTypes) {
		super(context, android.R.layout.simple_spinner_item, petTypes);
		// Without this call the dropdown would reuse the compact closed-view layout.
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
