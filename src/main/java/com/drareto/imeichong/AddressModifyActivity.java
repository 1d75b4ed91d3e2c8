/*
 * Edits one saved delivery address passed in the launching intent under "addressInfo" and posts
 * the edited fields to the address-modify endpoint. BaseActivity's setup order reads the extra in
 * findViewById, builds the area spinner from the application's shared Areas list in setListener,
 * and fills the form in processLogic. The click handler sends the request. A successful reply
 * carries the whole address list, which replaces the application's cached userAddresses before the
 * page closes, so the address list page shows the change on its next resume.
 */
package com.drareto.imeichong;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.drareto.imeichong.I.DataCallback;
import com.drareto.imeichong.adapter.AllAddressParser;
import com.drareto.imeichong.adapter.ZoneSpinnerAdapter;
import com.drareto.imeichong.util.ToastUtil;
import com.drareto.imeichong.vo.AddressInfoVo;
import com.drareto.imeichong.vo.Area;
import com.drareto.imeichong.vo.Constant;
import com.drareto.imeichong.vo.RequestVo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressModifyActivity extends BaseActivity {

	private EditText tvAddressName;
	private EditText tvAddressPhone;
	private EditText tvAddressdetail;
	private EditText tvAddressZone;
	private Button btnAdd;
	private ImageView btnback;
	private Spinner spinner_address;
	private ToggleButton tb_addressDefalut;
	/**
	 * Area chosen in the spinner; stays null until the spinner reports a selection.
	 */
	private Area area = null;
	/**
	 * Address being edited; null when the extra is missing, in which case processLogic closes the
	 * page.
	 */
	private AddressInfoVo addressvo;
	
	@Override
	protected void findViewById() {
		// Read first so that later setup steps can test it for null.
		addressvo = (AddressInfoVo) getIntent().getSerializableExtra("addressInfo");
		
		tvAddressName = (EditText) findViewById(R.id.address_contactName);
		tvAddressPhone = (EditText) findViewById(R.id.address_contactphone);
		tvAddressdetail = (EditText) findViewById(R.id.address_contactaddress);
		btnAdd = (Button) findViewById(R.id.address_modify);
		btnback= (ImageView) findViewById(R.id.back);
		spinner_address = (Spinner) findViewById(R.id.spinner1);
		tb_addressDefalut = (ToggleButton) findViewById(R.id.address_default_switch);

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_modifyaddress);
	}

	@Override
	protected void processLogic() {
		if (addressvo == null) {
			finish();
		}else {
			tvAddressName.setText(addressvo.getUserName());
			tvAddressPhone.setText(addressvo.getPhoneNumber());
			// Only an isDef of exactly 1 turns the switch on; any other value leaves it off.
			tb_addressDefalut.setChecked(addressvo.getIsDef() == 1 ? true : false);
			tvAddressdetail.setText(addressvo.getAddressDetail());
		}
	}

	@Override
	protected void setListener() {
		btnAdd.setOnClickListener(this);
		// R.id.back is the same view BaseActivity already wired to onClickback. setListener runs
		// after that, so this call replaces it and back taps go through onClick.
		btnback.setOnClickListener(this);
		ZoneSpinnerAdapter adapter = new ZoneSpinnerAdapter(context,
				ImeiChongApplication.getInstance().Areas);
		spinner_address.setAdapter(adapter);
		spinner_address.setPrompt("\u8bf7\u9009\u62e9\u533a\u57df");
		if (addressvo == null) return;// 没有地址：processLogic 会关闭本页
		String areaName = addressvo.areaName;
		int index=0;
		// Finds the position of the address's area name in the shared list. If several names
		// match, the last one wins; if none match, the index stays 0, the first area. Example:
		// names [A, B, C] with areaName B gives 1.
		for (int i = 0; i < ImeiChongApplication.getInstance().Areas.size(); i++) {
			if (areaName.equals(ImeiChongApplication.getInstance().Areas.get(i).name)) {
				index = i;
			}				
		}
		spinner_address.setSelection(index,true);
		spinner_address
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// The position maps straight onto Areas because the adapter was built from
						// that same list.
						area = ImeiChongApplication.getInstance().Areas
								.get(position);

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.address_modify:
			commitModifyAddress();
			break;
		default:
			break;
		}
	}

	private void commitModifyAddress() {
		showLoading();
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestURL = Constant.URL_ADDRESS_MODIFY;
		reqVo.jsonParser = new AllAddressParser();
		reqVo.requestDataMap = new HashMap<String, String>();
		// The id is turned into text with +"" because the request map holds only strings.
		reqVo.requestDataMap.put("id", addressvo.getId()+"");
		reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
		// The area id is sent only after a spinner choice; otherwise the stored area string is
		// resent unchanged.
		if (area == null) {
			reqVo.requestDataMap.put("area", addressvo.area);
		} else {
			reqVo.requestDataMap.put("area", area.id+"");
		}
		reqVo.requestDataMap.put("isdef", tb_addressDefalut.isChecked() ? "1":"0");
		reqVo.requestDataMap.put("name", tvAddressName.getText().toString());
		reqVo.requestDataMap.put("mobile", tvAddressPhone.getText().toString());
		reqVo.requestDataMap.put("addresses", tvAddressdetail.getText().toString());
		DataCallback<List<AddressInfoVo>> callBack = new DataCallback<List<AddressInfoVo>>() {
			@Override
			public void processData(List<AddressInfoVo> data, boolean bRefrshSuc,
					int errorcode) {
				disLoading();
				// An errorcode of 0 is treated as success: the parsed list replaces the shared
				// cache and the page closes. Other codes keep the page open and show a failure
				// toast.
				if (errorcode==0) {
					((ImeiChongApplication) getApplication()).userAddresses = data;
					finish();
				} else {
					ToastUtil.show(context, "修改失败");
				}
			}

			@Override
			public void processFail(List<AddressInfoVo> data, boolean bRefrshSuc) {
				// Only hides the loading view; for message code 2, BaseHandler also shows its own
				// network error dialog.
				disLoading();
			}
		};
		getDataFromServer(reqVo, callBack);
	}

	/**
	 * Builds the same fields as one JSON string, but with area fixed at "0" and isdef at 0 instead
	 * of the form's values; JSONObject.put can throw JSONException.
	 */
	private String convertJson() throws JSONException {
		JSONObject morderInfo = new JSONObject();
		morderInfo.put("id", addressvo.getId());
		morderInfo.put("uin", sp.getString("uin", ""));
		morderInfo.put("area", "0");
		morderInfo.put("isdef", 0);
		morderInfo.put("name", tvAddressName.getText().toString());
		morderInfo.put("mobile", tvAddressPhone.getText().toString());
		morderInfo.put("addresses", tvAddressdetail.getText().toString());
		return morderInfo.toString();
	}

}
