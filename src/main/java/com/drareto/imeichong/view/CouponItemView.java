/*
 * Coupon row inflated from XML. Children are looked up in onFinishInflate, and setData fills in
 * money, title, expiry and description. The tick is shown only when the list is in picking mode.
 */
package com.drareto.imeichong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drareto.imeichong.R;
import com.drareto.imeichong.vo.Coupon;

/**
 * 优惠券的一行，点击交给 ListView
 */
public class CouponItemView extends LinearLayout {

	private TextView tv_money;
	private TextView tv_title;
	private TextView tv_expirationTime;
	private TextView tv_describe;
	private ImageView iv_gou;

	public CouponItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tv_money = (TextView) findViewById(R.id.coupon_item_money);
		tv_title = (TextView) findViewById(R.id.coupon_item_title);
		tv_expirationTime = (TextView) findViewById(R.id.coupon_item_expirationTime);
		tv_describe = (TextView) findViewById(R.id.coupon_item_decribe);
		iv_gou = (ImageView) findViewById(R.id.gou_coupon_item);
	}

	/**
	 * @param clickAble 可选择时显示勾
	 */
	public void setData(Coupon coupon, boolean clickAble) {
		// Puts the currency sign in front of the raw amount, e.g. 20 becomes "￥20".
		tv_money.setText("￥" + coupon.getMoney());
		tv_title.setText(coupon.getTitle());
		tv_expirationTime.setText("有效期至 " + coupon.validityperiod);
		tv_describe.setText(coupon.describe);
		// GONE rather than INVISIBLE, so in view-only lists the tick takes no space.
		iv_gou.setVisibility(clickAble ? VISIBLE : GONE);
	}
}
