/*
 * Collects a contact name, mobile number, area and street address, checks them in order and posts
 * them as a new address. On status 0 with a list, the returned list replaces the application's
 * cached userAddresses and the screen closes; the list screens show that cache in onResume. The
 * area spinner lists the application's Areas and stores the chosen area's id in zoneId.
 */
package com.drareto.imeichong;

import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.drareto.imeichong.I.DataCallback;
import com.drareto.imeichong.adapter.AllAddressParser;
import com.drareto.imeichong.adapter.ZoneSpinnerAdapter;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.util.ToastUtil;
import com.drareto.imeichong.vo.AddressInfoVo;
import com.drareto.imeichong.vo.Constant;
import com.drareto.imeichong.vo.RequestVo;

import java.util.HashMap;
import java.util.List;

public class AddressAddActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_name,et_phone,et_detailAddress,et_zone;
	private Button btn_commit_add;
	private Spinner spinner_address;
	private ToggleButton tb_isdaf;
	/**
	 * Stays 0 until an area is chosen; checkInput treats 0 as no area.
	 */
	public long zoneId;
	  private PopupWindow popupWindow;
	  
	@Override
	protected void findViewById() {
		et_name=(EditText)findViewById(R.id.address_contactName);
		et_phone=(EditText)findViewById(R.id.address_contactphone);
		et_detailAddress=(EditText)findViewById(R.id.address_contactaddress);
		btn_commit_add=(Button)findViewById(R.id.address_commit);
		spinner_address = (Spinner)findViewById(R.id.spinner1);
		tb_isdaf=(ToggleButton)findViewById(R.id.address_default_switch);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_addaddress);
	}

	@Override
	protected void processLogic() {
		
	}

	/**
	 * Maps input to input to the tenth power, so output stays near 0 until the end, e.g. 0.5 gives
	 * about 0.001 and 0.9 about 0.35.
	 */
	Interpolator mInterpolator = new Interpolator() {
		@Override
		public float getInterpolation(float input) {
			return (float)Math.pow(input, 10);
		}
	};
	@Override
	protected void setListener() {
		btn_commit_add.setOnClickListener(this);
		
		// The spinner rows come from the same Areas list that onItemSelected indexes, so a
		// position maps straight to an area.
		ZoneSpinnerAdapter spinnerAdapter = new ZoneSpinnerAdapter(context, ImeiChongApplication.getInstance().Areas);
		spinner_address.setAdapter(spinnerAdapter);
		spinner_address.setPrompt(" 请选择区域 ： ");
		spinner_address.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				zoneId=ImeiChongApplication.getInstance().Areas.get(arg2).id;
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
	}
	
	public void addAddress(String name,String phone,String address) {
		
		showLoading();
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestURL = Constant.URL_ADDRESS_ADD;
		reqVo.jsonParser = new AllAddressParser();
		reqVo.requestDataMap = new HashMap<String, String>();
		// An empty uin is sent when none is stored.
		reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
		reqVo.requestDataMap.put("name", name);
		reqVo.requestDataMap.put("mobile", phone);
		reqVo.requestDataMap.put("area", zoneId+"");
		reqVo.requestDataMap.put("addresses", address);
		
		// The default switch is sent as "1" when on and "0" when off.
		if(tb_isdaf.isChecked()){
			reqVo.requestDataMap.put("isDef", "1");
		}else{
			reqVo.requestDataMap.put("isDef", "0");
		}
		
		DataCallback<List<AddressInfoVo>> callBack = new DataCallback<List<AddressInfoVo>>() {
			@Override
			public void processData(List<AddressInfoVo> data, boolean paramBoolean, int i) {
				// A non-zero status is shown as a network error and the screen stays open so the
				// user can retry.
				if (i != 0) {
					disLoading();
					showNetError();
					return;
				}
				// The response is the whole address list, not just the new entry, so it can
				// replace the cache directly.
				if(data!=null){
					disLoading();
					ImeiChongApplication.getInstance().userAddresses = data;
				    finish();
				}else{
					disLoading();
					showNetError();
				}
			}

			@Override
			public void processFail(List<AddressInfoVo> data, boolean paramBoolean) {
				disLoading();
				showNetError();
			}
		};
		getDataFromServer(reqVo, callBack);
	}
	
	@Override
	public void onClick(View v) {
		// Only the commit button is registered, so every click here runs validation.
		checkInput();
	}
	
	private void checkInput() {
		String name = et_name.getText().toString();
		String phone = et_phone.getText().toString();
		String address = et_detailAddress.getText().toString();
		
		// The first failing check shows its toast and nothing is sent; the name and address fail
		// only when exactly empty, so whitespace passes.
		if(name.equals("")) {
			ToastUtil.show(context, "请输入联系人姓名");
		} else if(!CommonUtil.checkMobile(phone)) {
			ToastUtil.show(context, "请输入联系人手机号");
		} else if(zoneId == 0) {
			ToastUtil.show(context, "请输入区域");
		} else if(address.equals("")) {
			ToastUtil.show(context, "请输入地址");
		} else {
			addAddress(name, phone, address);
		}
	}
}
