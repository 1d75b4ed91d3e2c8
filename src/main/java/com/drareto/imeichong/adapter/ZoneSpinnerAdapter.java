package com.drareto.imeichong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drareto.imeichong.vo.Area;

import java.util.List;

/**
 * 下拉框：显示区域名
 */
public class ZoneSpinnerAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Area> areas;

	public ZoneSpinnerAdapter(Context context, List<Area> areas) {
		mInflater = LayoutInflater.from(context);
		this.areas = areas;
	}

	@Override
	public int getCount() {
		return areas == null ? 0 : areas.size();
	}

	@Override
	public Area getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return row(android.R.layout.simple_spinner_item, position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return row(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
	}

	private View row(int layout, int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(layout, parent, false);
		((TextView) convertView).setText(getItem(position).name);
		return convertView;
	}
}
