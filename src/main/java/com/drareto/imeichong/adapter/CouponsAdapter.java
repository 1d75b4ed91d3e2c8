/*
 * Turns a list of Coupon items into rows of R.layout.item_coupon, and each row's CouponItemView is
 * filled with its coupon and the clickable flag fixed at construction.
 */
package com.drareto.imeichong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drareto.imeichong.R;
import com.drareto.imeichong.view.CouponItemView;
import com.drareto.imeichong.vo.Coupon;

public class CouponsAdapter extends CommonAdapter<Coupon> {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private boolean clickAble = false;
	
	public CouponsAdapter(Context context, boolean _clickAble){
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		// The one flag goes to every row, so all coupons in an adapter share the same
		// clickability.
		clickAble = _clickAble;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as given, so setData must overwrite everything the previous
		// coupon showed.
		if(null == convertView){
			convertView = mLayoutInflater.inflate(R.layout.item_coupon, parent, false);
		}
		CouponItemView couponitemView = (CouponItemView) convertView.findViewById(R.id.couponItemView);
		couponitemView.setData(getItem(position),clickAble);
		return convertView;
	}

}
