/*
 * List adapter that shows AddressInfoVo items in item_address rows, recycling rows and passing
 * each one the mode value given at construction.
 */
package com.drareto.imeichong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drareto.imeichong.R;
import com.drareto.imeichong.view.AddressItemView;
import com.drareto.imeichong.vo.AddressInfoVo;

public class AddressesSelectAdapter extends CommonAdapter<AddressInfoVo> {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * way is forwarded unchanged to every row's setData.
	 */
	private int way=0;

	public AddressesSelectAdapter(Context context,int way) {
		this.mContext = context;
		this.way=way;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mLayoutInflater.inflate(R.layout.item_address, parent,
					false);
		// The cast requires item_address to inflate to an AddressItemView; reused convertViews
		// must come from this adapter.
		AddressItemView addressitemView=(AddressItemView) convertView;
		
		
		addressitemView.setData(getItem(position),way);
		return addressitemView;
	}
}
