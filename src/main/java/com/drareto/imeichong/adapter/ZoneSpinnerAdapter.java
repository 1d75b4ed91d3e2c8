/*
 * Binds Area objects to a spinner, using the platform's stock layouts for the closed view and for
 * the dropdown.
 */
package com.drareto.imeichong.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.drareto.imeichong.vo.Area;

import java.util.List;

/**
 * 下拉框：显示区域名（Area.toString）
 */
public class ZoneSpinnerAdapter extends ArrayAdapter<Area> {

	public ZoneSpinnerAdapter(Context context, List<Area> areas) {
		super(context, android.R.layout.simple_spinner_item, areas);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
