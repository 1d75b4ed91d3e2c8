/*
 * Fills the six text views of one order row from an Order. onFinishInflate looks up the children
 * once, and setData then writes status, appointment time and groomer as given. Pet names are
 * joined by commas, service lines are built as "name x num" and split by two spaces, and the
 * amount gets a ￥ prefix.
 */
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

	public OrderInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children exist only once inflation has finished, so the lookups live here and not in
		// the constructor; setData called earlier would hit null fields.
		tv_statueName = (TextView) findViewById(R.id.orderitem_statuename);
		tv_appointTime = (TextView) findViewById(R.id.orderitem_appointTime);
		tv_goomerName = (TextView) findViewById(R.id.orderitem_goomerName);
		tv_petsName = (TextView) findViewById(R.id.orderitem_petsName);
		tv_service = (TextView) findViewById(R.id.orderitem_service);
		tv_totalPrice = (TextView) findViewById(R.id.total_price);
	}

	public void setData(Order order) {
		tv_statueName.setText(order.statueName);
		tv_appointTime.setText(order.serverTime);
		tv_goomerName.setText(order.goomerName);

		// Example: pets 豆豆 and 球球 give "豆豆,球球"; an empty list leaves the text empty, and a null
		// name is appended as "null".
		StringBuilder pets = new StringBuilder();
		for (int i = 0; i < order.pets.size(); i++) {
			if (i > 0)
				pets.append(",");
			pets.append(order.pets.get(i).getName());
		}
		tv_petsName.setText(pets);

		// Example: projects (洗澡, 1) and (剪指甲, 2) give "洗澡 x 1  剪指甲 x 2"; no separator goes before
		// the first line.
		StringBuilder service = new StringBuilder();
		for (int i = 0; i < order.projects.size(); i++) {
			if (i > 0)
				service.append("  ");
			service.append(order.projects.get(i).name).append(" x ").append(order.projects.get(i).num);
		}
		tv_service.setText(service);

		// payneed is an int, so the price shows without decimals, e.g. 120 gives "￥120".
		tv_totalPrice.setText("￥" + order.payneed);
	}
}
