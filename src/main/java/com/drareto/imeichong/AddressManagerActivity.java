/*
 * Shows the user's saved addresses in the manager layout, from the application's cached
 * userAddresses when it is non-empty, otherwise from the server, reloading in onResume. Tapping a
 * row opens AddressModifyActivity with that address, the footer opens AddressAddActivity, and the
 * title opens AddressModifyActivity with no address. With no stored uin it starts LoginActivity
 * and finishes.
 */
package com.drareto.imeichong;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drareto.imeichong.I.DataCallback;
import com.drareto.imeichong.adapter.AddressesSelectAdapter;
import com.drareto.imeichong.adapter.AllAddressParser;
import com.drareto.imeichong.vo.AddressInfoVo;
import com.drareto.imeichong.vo.Constant;
import com.drareto.imeichong.vo.Log;
import com.drareto.imeichong.vo.RequestVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressManagerActivity extends BaseActivity{
	private ListView lv_allAddresses;
	/**
	 * Replaced together with the adapter data so row positions match it.
	 */
	private List<AddressInfoVo> addressInfoVos = new ArrayList<AddressInfoVo>();
	private AddressesSelectAdapter adapter = null;
	private TextView tv_addaddress;//地址管理
	private ImageView iv_back;
	View footer;
	@Override
	protected void findViewById() {
		lv_allAddresses = (ListView)findViewById(R.id.alladdress_lv);
		tv_addaddress=(TextView)findViewById(R.id.title_addaddress_manager);
		// Added before setListener sets the adapter, keeping the footer below all rows.
		footer = View.inflate(context, R.layout.item_footer,null);
		lv_allAddresses.addFooterView(footer);
		iv_back = (ImageView)findViewById(R.id.back);
	}

	@Override
	protected void loadViewLayout() {
		// setContentView still runs after finish, so the later hooks find their views.
		if(sp.getString("uin", "").equals("")) {
			Intent intent = new Intent(AddressManagerActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		} 
		setContentView(R.layout.activity_manageraddress);
	}
	
	@Override
	protected void onResume() {
		// getAllAddress does not show the indicator itself; it relies on this call.
		showLoading();
		List<AddressInfoVo> list = ((ImeiChongApplication) getApplication()).userAddresses;
		if(list != null && !list.isEmpty()) {
			// A non-empty cache is shown without a request; null or empty triggers a fetch.
			addressInfoVos = ((ImeiChongApplication) getApplication()).userAddresses;
			adapter.clearData();
			adapter.appendData(list);
			adapter.notifyDataSetChanged();
			disLoading();
		} else {
			getAllAddress();
		}
		super.onResume();
	}

	@Override
	protected void processLogic() {
		
	}
	
	private void getAllAddress() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestURL = Constant.URL_ADDRESS_ALL;
		reqVo.jsonParser = new AllAddressParser();
		reqVo.requestDataMap = new HashMap<String, String>();
		reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
		
		DataCallback<List<AddressInfoVo>> callBack = new DataCallback<List<AddressInfoVo>>() {
			@Override
			public void processData(List<AddressInfoVo> data, boolean paramBoolean, int i) {
				// The indicator is dismissed before the status check, so it closes for any status;
				// a non-zero status leaves the list unchanged without a message.
				disLoading();
				if (i == 0) {
					addressInfoVos = data;
					((ImeiChongApplication) getApplication()).userAddresses = data;
					adapter.clearData();
					adapter.appendData(data);
				}
			}
			@Override
			public void processFail(List<AddressInfoVo> data,
					boolean paramBoolean) {
				disLoading();
			}
		};
		getDataFromServer(reqVo, callBack);
	}
	
	@Override
	protected void setListener() {
		footer.setOnClickListener(this);
		adapter = new AddressesSelectAdapter(this, 1);
		lv_allAddresses.setAdapter(adapter);
		iv_back.setOnClickListener(this);
		
		lv_allAddresses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AddressManagerActivity.this, AddressModifyActivity.class);
				// Passes the tapped row's address to the edit screen.
				intent.putExtra("addressInfo", addressInfoVos.get(position));
				startActivity(intent);
			}
		});
		tv_addaddress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The footer is matched by reference, before the switch on view ids.
		if(v == footer) {
			Intent intent = new Intent(this, AddressAddActivity.class);
			startActivity(intent);
		}
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.title_addaddress_manager:
				Log.e(TAG, "manager ===");
				// Unlike a row tap, this opens the modify screen with no "addressInfo" extra.
				Intent intent = new Intent(this, AddressModifyActivity.class);
				startActivity(intent);
				break;
		}
	}

}
