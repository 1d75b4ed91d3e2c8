/*
 * Renders each Goomer in a list row and, when that row's select button is tapped, opens
 * OrderBookActivity for that Goomer. The timestamp given at construction is shared by every row.
 * On a tap it is sent as a string extra and also stored on the application singleton, together
 * with the Goomer's id, name and phone number, so later screens can read the choice from either
 * place.
 */
package com.drareto.imeichong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.drareto.imeichong.ImeiChongApplication;
import com.drareto.imeichong.OrderBookActivity;
import com.drareto.imeichong.R;
import com.drareto.imeichong.view.GoomerItemView;
import com.drareto.imeichong.vo.Goomer;

public class GoomersAdapter extends CommonAdapter<Goomer> {

	private Activity mContext;
	private LayoutInflater mLayoutInflater;
	long timeStamp;

	public GoomersAdapter(Activity context, long _timeStamp){
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		timeStamp = _timeStamp;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null == convertView){
			convertView = mLayoutInflater.inflate(R.layout.item_groomer, parent, false);
		}
		// Views are looked up on every call because a recycled convertView may have been bound to
		// another position, and the listener is set again each time so the button acts on the item
		// bound now.
		GoomerItemView goomerView = (GoomerItemView) convertView.findViewById(R.id.goomerItemView);
		Button btn_select = (Button)convertView.findViewById(R.id.item_btn_select);
		final Goomer goomer = getItem(position);
		btn_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,OrderBookActivity.class);
				intent.putExtra("isGoomer", true);
				intent.putExtra("goomerId", goomer.getId());
				// The long is sent as a string by concatenation, for example 42 becomes "42",
				// while the application field keeps the long value.
				intent.putExtra("timeStamp", timeStamp+"");
				ImeiChongApplication.getInstance().goomId = goomer.getId()+"";
				ImeiChongApplication.getInstance().goomName = goomer.getName();
				ImeiChongApplication.getInstance().goomMobile = goomer.getPhoneNumber();
				ImeiChongApplication.getInstance().timeStamp = timeStamp;
				mContext.startActivity(intent);
			}
		});
		goomerView.setData(goomer);
		return convertView;
	}

}
