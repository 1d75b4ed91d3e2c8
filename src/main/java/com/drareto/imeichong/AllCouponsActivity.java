/*
 * Shows the user's coupons and, when launched with the boolean extra "clickAble" set, lets the
 * user choose one and returns it to the caller as "couponCode". Login is checked before the layout
 * is set, and setListener builds the adapter with that flag. processLogic fetches the list once. A
 * successful reply fills the adapter, is kept in coupons for click lookups, and is cached on the
 * application as userCoupon. The title link opens an instructions page.
 */
package com.drareto.imeichong;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drareto.imeichong.I.DataCallback;
import com.drareto.imeichong.adapter.AllCouponsParser;
import com.drareto.imeichong.adapter.CouponsAdapter;
import com.drareto.imeichong.vo.Constant;
import com.drareto.imeichong.vo.Coupon;
import com.drareto.imeichong.vo.Log;
import com.drareto.imeichong.vo.RequestVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllCouponsActivity extends BaseActivity implements View.OnClickListener{
	private ListView lv_coupons;
	private TextView tv_useCoupon;
	/**
	 * Replaced by the server list on success. Row positions index straight into it, which works
	 * because the list has no header views.
	 */
	private List<Coupon> coupons = new ArrayList<Coupon>();
	private CouponsAdapter adapter = null;
	

	@Override
	protected void findViewById() {
		lv_coupons = (ListView) findViewById(R.id.lv_allcoupons);
		tv_useCoupon = (TextView) this.findViewById(R.id.coupons_touse);
	}

	@Override
	protected void loadViewLayout() {
		if (sp.getString("uin", "").equals("")) {
			Intent in = new Intent(AllCouponsActivity.this,
					LoginActivity.class);
			startActivity(in);
			AllCouponsActivity.this.finish();
		}
		setContentView(R.layout.activity_coupons);
	}

	@Override
	protected void processLogic() {
		showLoading();
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestURL = Constant.URL_COUPONALL;
		reqVo.jsonParser = new AllCouponsParser();
		reqVo.requestDataMap = new HashMap<String, String>();
		reqVo.requestDataMap.put("uin",sp.getString("uin", ""));
		DataCallback<List<Coupon>> callBack = new DataCallback<List<Coupon>>() {
			@Override
			public void processData(List<Coupon> data, boolean bRefrshSuc,
					int errorcode) {
				// Data is appended even when the list is empty; an empty list then also shows the
				// no-data view.
				if (errorcode == 0) {
					disLoading();
					adapter.appendData(data);
					coupons = data;
					ImeiChongApplication.getInstance().userCoupon=data;
					if (data.size() == 0) {
						showNodata();
					} 
				}else {
					disLoading();
					showNetError();
				}
			}

			@Override
			public void processFail(List<Coupon> data, boolean bRefrshSuc) {
				disLoading();
				showNetError();
			}

		};

		getDataFromServer(reqVo, callBack);

	}

	@Override
	protected void setListener() {
		// A missing extra means false, so the list is read-only by default.
		boolean clickAble = getIntent().getBooleanExtra("clickAble", false);
		adapter = new CouponsAdapter(this,clickAble);
		lv_coupons.setAdapter(adapter);
		tv_useCoupon.setOnClickListener(this);
		lv_coupons
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Log.e(TAG, "clcick");
						// The code is placed on this activity's own launch intent, which is then
						// handed back with result code 0.
						AllCouponsActivity.this.getIntent().putExtra("couponCode",
								coupons.get(arg2).getCode());
						setResult(0, AllCouponsActivity.this.getIntent());
						finish();
					}
				
				});
		// For read-only use, the click listener set above is removed again.
		if (!clickAble) {
			lv_coupons.setOnItemClickListener(null);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.coupons_touse:
			Intent int2 = new Intent(this, DisClamerActivity.class);
			int2.putExtra("title", "优惠券使用说明");
			startActivity(int2);
			break;
		}
	}
}
