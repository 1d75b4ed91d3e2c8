/*
 * Shows the splash screen, then opens HomeActivity two seconds later while firing several
 * background requests whose results are stored on the ImeiChongApplication instance.
 * loadViewLayout sets the layout, schedules the SUCCESS message, and starts requests for the
 * user's addresses, areas, pet types, the user's pets and two kinds of share content. Each request
 * builds a RequestVo with a URL, a parser and a parameter map, and hands it to getDataFromServer
 * with a DataCallback; the callbacks store data only when errorCode is 0. Leaving the screen early
 * removes the pending message so HomeActivity is not opened.
 */
package com.drareto.imeichong;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.drareto.imeichong.I.DataCallback;
import com.drareto.imeichong.adapter.AllAddressParser;
import com.drareto.imeichong.adapter.AllPetsParser;
import com.drareto.imeichong.adapter.AreasParser;
import com.drareto.imeichong.adapter.PetTypesParser;
import com.drareto.imeichong.vo.AddressInfoVo;
import com.drareto.imeichong.vo.Area;
import com.drareto.imeichong.vo.Constant;
import com.drareto.imeichong.vo.Log;
import com.drareto.imeichong.vo.Pet;
import com.drareto.imeichong.vo.PetType;
import com.drareto.imeichong.vo.RequestVo;
import com.drareto.imeichong.vo.ShareContent;

import java.util.HashMap;
import java.util.List;

public class SplashActivity extends BaseActivity {

	/**
	 * 成功的Message
	 */
	private static final int SUCCESS = 1;

	@Override
	protected void loadViewLayout() {

		// ====Push
		PushManager.startWork(this, 0, "YOUR_BAIDU_PUSH_API_KEY");
		setContentView(R.layout.splash_layout);
		// Navigation depends only on this timer, not on the requests below finishing.
		mHandler.sendEmptyMessageDelayed(SUCCESS, 2000);

		getAllAddress();

		getAllZone();
		getAllpetType();
		getUserPets();
		// Type 1 fills ShareContent_me and any other type fills ShareContent_order, so both share
		// texts are requested here.
		getShareContent(1);
		getShareContent(2);
	}

	/**
	 * 获得用户所有地址
	 */
	private void getAllAddress() {
		// An empty saved "uin" means no login, so no address request is sent and userAddresses
		// keeps its previous value.
		if (!sp.getString("uin", "").equals("")) {// 如果登录了，获得用户保存的信息
			RequestVo reqVo = new RequestVo();
			reqVo.context = this;
			reqVo.requestURL = Constant.URL_ADDRESS_ALL;
			reqVo.jsonParser = new AllAddressParser();
			reqVo.requestDataMap = new HashMap<String, Object>();
			reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
			DataCallback<List<AddressInfoVo>> callBack = new DataCallback<List<AddressInfoVo>>() {

				@Override
				public void processData(List<AddressInfoVo> data,
						boolean paramBoolean, int errorCoee) {
					if (errorCoee == 0) {
						ImeiChongApplication.getInstance().userAddresses = data;
						Log.i(TAG, "获得用户地址正常");
					} else {
						Log.e(TAG, "获得用户地址失败");
					}

				}

				@Override
				public void processFail(List<AddressInfoVo> data,
						boolean paramBoolean) {
				}
			};
			getDataFromServer(reqVo, callBack);
		}

	}

	/**
	 * 获得所有区域
	 */
	private void getAllZone() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestURL = Constant.URL_area;
		reqVo.jsonParser = new AreasParser();
		reqVo.requestDataMap = new HashMap<String, Object>();

		DataCallback<List<Area>> callBack = new DataCallback<List<Area>>() {

			@Override
			public void processData(List<Area> data,
					boolean paramBoolean, int errorCoee) {
				if (errorCoee == 0) {
					ImeiChongApplication.getInstance().Areas = data;
					Log.i(TAG, "获得区域正常");
				} else {
					Log.e(TAG, "获得区域失败");
				}

			}

			@Override
			public void processFail(List<Area> data, boolean paramBoolean) {
			}
		};
		getDataFromServer(reqVo, callBack);

	}

	/**
	 * 获得用户所有宠物
	 */
	private void getUserPets() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestURL = Constant.URL_PETALL;
		reqVo.jsonParser = new AllPetsParser();
		reqVo.requestDataMap = new HashMap<String, Object>();
		// Unlike getAllAddress, this sends the request even when no "uin" is saved, passing an
		// empty string.
		reqVo.requestDataMap.put("uin", sp.getString("uin",
				""));
		DataCallback<List<Pet>> callBack = new DataCallback<List<Pet>>() {

			@Override
			public void processData(List<Pet> data, boolean paramBoolean,
					int errorCode) {
				if (errorCode == 0) {
					((ImeiChongApplication) getApplication()).userPets = data;
					Log.i(TAG, "获得用户宠物正常");
				} else {
					Log.i(TAG, "获得用户宠物失败");
				}

			}

			@Override
			public void processFail(List<Pet> data, boolean paramBoolean) {

			}

		};
		getDataFromServer(reqVo, callBack);
	}

	/**
	 * Requests share content of the given type; type is captured by the callback to decide which
	 * application field receives the result.
	 */
	private void getShareContent(final int type) {

		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.jsonParser = new ShareContentParser();
		reqVo.requestURL = Constant.URL_GetshareContent;
		reqVo.requestDataMap.put("type", type + "");
		getDataFromServer(reqVo, new DataCallback<ShareContent>() {

			@Override
			public void processData(ShareContent data,
					boolean paramBoolean, int errorCode) {

				// A nonzero errorCode leaves both share fields untouched.
				if (errorCode != 0)
					return;
				Log.i(TAG, "获得评论内容成功");
				if (type == 1) {
					ImeiChongApplication.getInstance().ShareContent_me = data;
				} else {
					ImeiChongApplication.getInstance().ShareContent_order = data;
				}
			}

			@Override
			public void processFail(ShareContent data,
					boolean paramBoolean) {

				// Only this request reacts to failure in the UI, hiding the loading indicator and
				// showing a network error; the other callbacks leave processFail empty.
				disLoading();
				showNetError();
			}

		});

	}

	/**
	 * 所有宠物品种
	 */
	private void getAllpetType() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestURL = Constant.URL_pet_type;
		reqVo.jsonParser = new PetTypesParser();
		reqVo.requestDataMap = new HashMap<String, Object>();

		DataCallback<List<PetType>> callBack = new DataCallback<List<PetType>>() {

			@Override
			public void processData(List<PetType> data,
					boolean paramBoolean, int errorCoee) {
				if (errorCoee == 0) {
					ImeiChongApplication.getInstance().PetTypes = data;
					Log.i(TAG, "获得宠物品种正常");
				} else {
					Log.i(TAG, "获得宠物品种失败");
				}

			}

			@Override
			public void processFail(List<PetType> data,
					boolean paramBoolean) {
			}
		};
		getDataFromServer(reqVo, callBack);

	}

	/**
	 * 成功的Handler
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// SUCCESS starts HomeActivity and finishes the splash so Back does not return to it.
			case SUCCESS:
				Intent intent = new Intent(SplashActivity.this,
						HomeActivity.class);
				startActivity(intent);

				SplashActivity.this.finish();
				break;

			default:
				break;
			}
		}
	};

	// 退出启动页后不再打开首页
	@Override
	protected void onDestroy() {
		// Removing the pending SUCCESS message stops the delayed handler from starting
		// HomeActivity after the splash has been destroyed.
		mHandler.removeMessages(SUCCESS);
		super.onDestroy();
	}

	/**
	 * The splash has no interactive views, so these required overrides stay empty.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {

	}

}
