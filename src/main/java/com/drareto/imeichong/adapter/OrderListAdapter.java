/*
 * Shows Order items as OrderInfoView rows and opens OrderDetailMonActivity for the tapped order,
 * passing its id under the "orderId" extra.
 */
package com.drareto.imeichong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drareto.imeichong.OrderDetailMonActivity;
import com.drareto.imeichong.R;
import com.drareto.imeichong.view.OrderInfoView;
import com.drareto.imeichong.vo.Order;

public class OrderListAdapter extends CommonAdapter<Order> {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	
	public OrderListAdapter(Context context){
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		// A fresh row is inflated for every position, and the root of item_order must be an
		// OrderInfoView because the view is cast to it directly.
		View view = mLayoutInflater.inflate(R.layout.item_order,null);
		// Final so the click listener captures this row's own order rather than looking up the
		// position later.
		final Order order = getItem(position);
		
		OrderInfoView oiview = (OrderInfoView) view;
		oiview.setData(order);
	
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,OrderDetailMonActivity.class);
				intent.putExtra("orderId", order.id);
				mContext.startActivity(intent);
			}
		});
		
		return view;
	}

}
