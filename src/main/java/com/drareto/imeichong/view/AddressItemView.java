/*
 * Address row inflated from XML. onFinishInflate looks up the child views once, and setData fills
 * them for each address. Calling setData before inflation finishes would hit null fields.
 */
package com.drareto.imeichong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drareto.imeichong.R;
import com.drareto.imeichong.vo.AddressInfoVo;

/**
 * 地址列表的一行
 */
public class AddressItemView extends LinearLayout {

	private ImageView iv_gou;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_address;

	public AddressItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		iv_gou = (ImageView) findViewById(R.id.address_gou);
		tv_name = (TextView) findViewById(R.id.item_address_name);
		tv_phone = (TextView) findViewById(R.id.item_address_phone);
		tv_address = (TextView) findViewById(R.id.item_address_address);
	}

	/**
	 * @param way 0 选择地址（选中的显示勾），1 只显示
	 */
	public void setData(AddressInfoVo address, int way) {
		tv_name.setText(address.getUserName());
		tv_phone.setText(address.getPhoneNumber());
		tv_address.setText(address.getAddressDetail());
		if (way == 0) {
			// INVISIBLE keeps the tick's space so the text lines up across checked and unchecked
			// rows; in display mode GONE removes the space.
			iv_gou.setVisibility(address.isChecked() ? VISIBLE : INVISIBLE);
		} else {
			iv_gou.setVisibility(GONE);
		}
	}
}
