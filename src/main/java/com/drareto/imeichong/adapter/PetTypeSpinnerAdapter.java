package com.drareto.imeichong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drareto.imeichong.vo.PetType;

import java.util.List;

/**
 * 下拉框：显示品种名
 */
public class PetTypeSpinnerAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<PetType> types;

	public PetTypeSpinnerAdapter(Context context, List<PetType> types) {
		mInflater = LayoutInflater.from(context);
		this.types = types;
	}

	@Override
	public int getCount() {
		return types == null ? 0 : types.size();
	}

	@Override
	public PetType getItem(int position) {
		return types.get(position);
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
