/*
 * Logs in with a mobile number and an SMS code in two steps. The send button checks the number
 * format and asks the server to text a code. The login button sends the number and the code. On
 * success the returned uin is saved in the preferences, and then two requests refresh the user's
 * addresses and pets in the application object. The screen closes after that. Both refresh
 * requests read the uin back from the preferences, so the save has to come first.
 */
package com.drareto.imeichong;

import android.view.View;
import android.widget.EditText;

import com.drareto.imeichong.I.DataCallback;
import com.drareto.imeichong.adapter.AllAddressParser;
import com.drareto.imeichong.adapter.AllPetsParser;
import com.drareto.imeichong.adapter.CommonParser;
import com.drareto.imeichong.adapter.UserParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.util.ToastUtil;
import com.drareto.imeichong.vo.AddressInfoVo;
import com.drareto.imeichong.vo.Constant;
import com.drareto.imeichong.vo.Log;
import com.drareto.imeichong.vo.Pet;
import com.drareto.imeichong.vo.RequestVo;
import com.drareto.imeichong.vo.User;

import java.util.List;

/**
 * 手机号 + 短信验证码登录，登录后保存 uin 并重新获得用户的地址和宠物
 */
public class LoginActivity extends BaseActivity {
	private EditText et_mobile, et_verCode;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void findViewById() {
		et_mobile = (EditText) findViewById(R.id.loginMobile);
		et_verCode = (EditText) findViewById(R.id.login_verCode);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.btn_send_verification).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		setTitle(getString(R.string.login));
	}

	@Override
	public void onClick(View v) {
		// Both fields are read whichever button was pressed; trim drops surrounding spaces before
		// the format check.
		String mobile = et_mobile.getText().toString().trim();
		String code = et_verCode.getText().toString().trim();
		// Any view other than the send button, i.e. the login button, goes to the empty-code check
		// and then to login.
		if (v.getId() == R.id.btn_send_verification) {
			if (CommonUtil.checkMobile(mobile)) {
				sendCode(mobile);
			} else {
				ToastUtil.show(context,
						getString(R.string.please_input_cellphoneNumber));
			}
		} else if (code.equals("")) {
			ToastUtil.show(context, getString(R.string.please_input_validation));
		} else {
			login(mobile, code);
		}
	}

	/**
	 * 请服务器发送短信验证码
	 */
	private void sendCode(String mobile) {
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestURL = Constant.URL_SENDCODE;
		reqVo.jsonParser = new CommonParser();
		reqVo.requestDataMap.put("mobile", mobile);
		getDataFromServer(reqVo, new DataCallback<String>() {
			@Override
			public void processData(String data, boolean paramBoolean,
					int errorCode) {
				// On success a fixed message is shown. On a server error the parsed data string is
				// shown instead, and ToastUtil skips it if it is null.
				ToastUtil.show(context, errorCode == 0 ? "验证码已发送" : data);
			}

			@Override
			public void processFail(String data, boolean paramBoolean) {
				Log.e(TAG, "发送验证码失败");
			}
		});
	}

	private void login(String mobile, String code) {
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestURL = Constant.URL_LOGIN;
		reqVo.jsonParser = new UserParser();
		reqVo.requestDataMap.put("mobile", mobile);
		reqVo.requestDataMap.put("code", code);
		getDataFromServer(reqVo, new DataCallback<User>() {
			@Override
			public void processData(User user, boolean paramBoolean,
					int errorCode) {
				if (errorCode != 0) {
					ToastUtil.show(context, "验证码错误");
					return;
				}
				// commit writes synchronously, so the uin is already stored when getAllAddress and
				// getUserPets read it on the next lines.
				sp.edit().putString("uin", user.uin).commit();
				getAllAddress();
				getUserPets();
				// The two refresh callbacks write only to the application object, not to views of
				// this activity.
				finish();
			}

			@Override
			public void processFail(User user, boolean paramBoolean) {
				Log.e(TAG, "登录失败");
			}
		});
	}

	/**
	 * 获得用户所有地址
	 */
	private void getAllAddress() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestURL = Constant.URL_ADDRESS_ALL;
		reqVo.jsonParser = new AllAddressParser();
		reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
		getDataFromServer(reqVo, new DataCallback<List<AddressInfoVo>>() {
			@Override
			public void processData(List<AddressInfoVo> data,
					boolean paramBoolean, int errorCode) {
				if (errorCode == 0) {
					// Swaps the list reference; code holding the old list keeps seeing the old
					// contents.
					ImeiChongApplication.getInstance().userAddresses = data;
				}
			}

			@Override
			public void processFail(List<AddressInfoVo> data,
					boolean paramBoolean) {
				Log.e(TAG, "获得用户地址失败");
			}
		});
	}

	/**
	 * 获得用户所有宠物
	 */
	private void getUserPets() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestURL = Constant.URL_PETALL;
		reqVo.jsonParser = new AllPetsParser();
		reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
		getDataFromServer(reqVo, new DataCallback<List<Pet>>() {
			@Override
			public void processData(List<Pet> data, boolean paramBoolean,
					int errorCode) {
				if (errorCode == 0) {
					// Swaps the list reference, as for addresses.
					ImeiChongApplication.getInstance().userPets = data;
				}
			}

			@Override
			public void processFail(List<Pet> data, boolean paramBoolean) {
				Log.e(TAG, "获得用户宠物失败");
			}
		});
	}
}
