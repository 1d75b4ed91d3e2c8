/*
 * Lists the user's delivery addresses so one can be picked and returned to the caller. Login is
 * checked while the layout loads. On each resume the list is filled from the application's cached
 * userAddresses, or fetched from the server when that cache is null or empty, with the reply
 * stored back in the cache. Picking a row marks that address as checked on the shared list objects
 * and finishes with result code 0. The footer and the title link open the add and manage pages.
 */
package com.drareto.imeichong;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drareto.imeichong.I.DataCallback;
import com.drareto.imeichong.adapter.AddressesSelectAdapter;
import com.drareto.imeichong.adapter.AllAddressParser;
import com.drareto.imeichong.vo.AddressInfoVo;
import com.drareto.imeichong.vo.Constant;
import com.drareto.imeichong.vo.RequestVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 所有收货地址页面
 * 
 */
public class AddressSelectActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView lv_allAddresses;
	private TextView tv_addaddress;
	/**
	 * Once loaded, this is the same list object as the application cache, so the checked flag set
	 * on a pick is visible through ImeiChongApplication.userAddresses.
	 */
	private List<AddressInfoVo> addressInfoVos = new ArrayList<AddressInfoVo>();
	private AddressesSelectAdapter adapter = null;
	View footer;

	@Override
	protected void findViewById() {
		lv_allAddresses = (ListView) findViewById(R.id.alladdress_lv);
		tv_addaddress = (TextView) findViewById(R.id.title_addaddress_manager);
		// The footer is added before setListener sets the adapter, because older ListView versions
		// refuse footers added after setAdapter.
		footer = View.inflate(context, R.layout.item_footer, null);
		lv_allAddresses.addFooterView(footer);
	}

	@Override
	protected void loadViewLayout() {
		// Without a stored uin the login page opens and this one finishes. The layout is still set
		// so that the findViewById calls that follow find their views.
		if (sp.getString("uin", "").equals("")) {
			Intent in = new Intent(this, LoginActivity.class);
			startActivity(in);
			finish();
		}
		setContentView(R.layout.activity_alladdress);
	}

	@Override
	protected void onResume() {
		showLoading();
		List<AddressInfoVo> userAddresses = ((ImeiChongApplication) getApplication()).userAddresses;
		if (userAddresses != null && !userAddresses.isEmpty())  {
			// adapter already exists here because BaseActivity.onCreate runs setListener before
			// onResume. The cache path clears the adapter first, so returning from the add or
			// manage pages does not duplicate rows.
			addressInfoVos = ((ImeiChongApplication) getApplication()).userAddresses;
			adapter.clearData();
			adapter.appendData(userAddresses);
			disLoading();
		}else {
			getAllAddress();
		}
		super.onResume();
	}

	@Override
	protected void processLogic() {
	}

	private void getAllAddress() {
		showLoading();
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestURL = Constant.URL_ADDRESS_ALL;
		reqVo.jsonParser = new AllAddressParser();
		reqVo.requestDataMap = new HashMap<String, String>();
		reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
		DataCallback<List<AddressInfoVo>> callBack = new DataCallback<List<AddressInfoVo>>() {
			@Override
			public void processData(List<AddressInfoVo> data,
					boolean bRefrshSuc, int errorcode) {
				disLoading();
				// A non-zero error code leaves both the list and the cache untouched.
				if (errorcode != 0) return;
				addressInfoVos = data;
				((ImeiChongApplication) getApplication()).userAddresses = data;
				adapter.appendData(data);
			}

			@Override
			public void processFail(List<AddressInfoVo> data, boolean bRefrshSuc) {
				disLoading();
			}
		};
		getDataFromServer(reqVo, callBack);
	}

	@Override
	protected void setListener() {
		footer.setOnClickListener(this);
		adapter = new AddressesSelectAdapter(this, 0);
		lv_allAddresses.setAdapter(adapter);
		lv_allAddresses
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Clears every flag so that at most one address ends up checked.
						for (int i = 0; i < addressInfoVos.size(); i++) {
							AddressInfoVo address = addressInfoVos.get(i);
							address.setChecked(false);
						}
						addressInfoVos.get(position).setChecked(true);
						// No extra is attached; the choice travels only as the checked flag on the
						// shared list.
						setResult(0, getIntent());
						finish();
					}

				});
		tv_addaddress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// The footer is matched by the view object itself; the id switch below handles the title
		// link.
		if (v == footer) {
			Intent in = new Intent(
					AddressSelectActivity.this,
					AddressAddActivity.class);
			startActivity(in);
		}
		switch (v.getId()) {
		case R.id.title_addaddress_manager:
			Intent intent = new Intent(AddressSelectActivity.this, AddressManagerActivity.class);
			startActivity(intent);
			break;
		}
	}
}
