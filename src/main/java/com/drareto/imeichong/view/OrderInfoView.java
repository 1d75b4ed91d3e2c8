// item_order（根为本 View）: orderitem_statuename TextView, orderitem_appointTime TextView, orderitem_goomerName TextView, orderitem_petsName TextView, orderitem_service TextView, orderitem_PorductPhoto ImageView（不改）, 可选 total_price TextView, coupon_price TextView
package com.drareto.imeichong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drareto.imeichong.R;
import com.drareto.imeichong.vo.Order;

/**
 * 订单列表的一行，点击由 OrderListAdapter 处理
 */
public class OrderInfoView extends LinearLayout {

	private TextView tv_statueName;
	private TextView tv_appointTime;
	private TextView tv_goomerName;
	private TextView tv_petsName;
	private TextView tv_service;
	private TextView tv_totalPrice;
	private TextView tv_couponPrice;

	public OrderInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tv_statueName = (TextView) findViewById(R.id.orderitem_statuename);
		tv_appointTime = (TextView) findViewById(R.id.orderitem_appointTime);
		tv_goomerName = (TextView) findViewById(R.id.orderitem_goomerName);
		tv_petsName = (TextView) findViewById(R.id.orderitem_petsName);
		tv_service = (TextView) findViewById(R.id.orderitem_service);
		tv_totalPrice = (TextView) findViewById(R.id.total_price);
		tv_couponPrice = (TextView) findViewById(R.id.coupon_price);
	}

	public void setData(Order order) {
		tv_statueName.setText(order.statueName);
		tv_appointTime.setText(order.serverTime);
		tv_goomerName.setText(order.goomerName);

		StringBuilder pets = new StringBuilder();
		for (int i = 0; i < order.pets.size(); i++) {
			if (i > 0)
				pets.append(",");
			pets.append(order.pets.get(i).getName());
		}
		tv_petsName.setText(pets);

		StringBuilder service = new StringBuilder();
		for (int i = 0; i < order.projects.size(); i++) {
			if (i > 0)
				service.append("  ");
			service.append(order.projects.get(i).name).append(" x ").append(order.projects.get(i).num);
		}
		tv_service.setText(service);

		// 价格两项在布局里可以没有
		if (tv_totalPrice != null)
			tv_totalPrice.setText("￥" + order.payneed);
		if (tv_couponPrice != null)
			tv_couponPrice.setText("￥" + order.freeMoney);
	}
}
