/*
 * Lets the user write a comment on an order's goomer, submit it, and then share to claim a red
 * packet. The order id comes from the intent. Submitting posts it, with the stored uin and the
 * comment text, to the commit-comment endpoint. On success the button is disabled and a share is
 * started. A share completing with status 200 calls getRedPacket, whose success closes the screen
 * with a toast. Input is capped at 160 characters, and a counter shows how many remain.
 */
package com.drareto.imeichong;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drareto.imeichong.I.DataCallback;
import com.drareto.imeichong.adapter.CommonParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.util.ToastUtil;
import com.drareto.imeichong.vo.Constant;
import com.drareto.imeichong.vo.Log;
import com.drareto.imeichong.vo.RequestVo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;

/**
 * 
 * 评论服务师
 * 
 * */
public class CommentGoomerActivity extends BaseActivity {
	public EditText tv_comment;
	public Button Btn_commit;
	public RatingBar rb_grade;

	private String orderId = "";// 订单ID

	private TextView tv_shengyu;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_gotograde);
	}

	@Override
	protected void findViewById() {
		rb_grade = (RatingBar) findViewById(R.id.ratingBar_grade);
		tv_comment = (EditText) findViewById(R.id.order_remark);
		Btn_commit = (Button) findViewById(R.id.commitComment);
		tv_shengyu = (TextView) findViewById(R.id.pinlun_shengyuzisu);

		// The 160 limit here must match the 160 used by the remaining-count text, or the counter
		// would be wrong.
		tv_comment.setFilters(new InputFilter[] { new InputFilter.LengthFilter(160) });
	}

	@Override
	protected void processLogic() {
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
	}

	@Override
	protected void setListener() {
		// Clicks go to onClick below, which overrides the handler inherited from BaseActivity.
		Btn_commit.setOnClickListener(this);
		tv_comment.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
				int length=arg0.length();
				// Remaining characters: after typing 25 characters the label shows 135.
				int shengyu=160-length;
				tv_shengyu.setText("您还可以输入"+shengyu+"字数");
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.commitComment) {

			// The request only starts here; its result comes back later through the callback,
			// after the keyboard has already been hidden.
			commintComment();

			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	private void commintComment() {
		showLoading();
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestURL = Constant.URL_ENGINEER_CommitComment;
		reqVo.jsonParser = new CommonParser();
		// A fresh map replaces the one RequestVo starts with, so only the three keys below are
		// sent.
		reqVo.requestDataMap = new HashMap<>();
		reqVo.requestDataMap.put("orderid", orderId);
		reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
		reqVo.requestDataMap.put("content", tv_comment.getText().toString());

		DataCallback<String> callBack = new DataCallback<String>() {

			@Override
			public void processData(String data, boolean paramBoolean,
					int errorCode) {
				// 请求成功
				if (errorCode == 0) {
					disLoading();
					// Removing the listener, turning off clicks and greying the button together
					// stop the same comment from being sent twice.
					Btn_commit.setOnClickListener(null);
					Btn_commit.setClickable(false);
					Btn_commit.setBackgroundResource(R.color.unableColor);

					CommonUtil
							.share(2,
									CommentGoomerActivity.this,
									new SocializeListeners.SnsPostListener() {
										@Override
										public void onStart() {
											Log.e(TAG, "start share");
										}

										@Override
										public void onComplete(
												SHARE_MEDIA platform,
												int stCode,
												SocializeEntity entity) {
											Log.e(TAG, "complete share");
											Log.e(TAG, "result" + stCode);
											// Only status 200 claims the packet, with type 2 and
											// platform wx; any other status just logs.
											if (stCode == 200) {
												// 分享成功，获取红包
												getRedPacket(orderId, "2", "wx");
											}
										}
									});

				} else {
					disLoading();
					// On a server error the returned data is shown as the toast text.
					ToastUtil.show(context, data);
				}
			}

			@Override
			public void processFail(String data, boolean paramBoolean) {
				// Failure only hides the loading view; the button stays active, so the user can
				// submit again.
				disLoading();
			}
		};
		getDataFromServer(reqVo, callBack);
	}

	public void getRedPacket(String orderid, String type, String platform) {
		showLoading();
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestURL = Constant.URL_Getredpacket;
		reqVo.jsonParser = new CommonParser();
		// Fresh map again, holding exactly the four keys below.
		reqVo.requestDataMap = new HashMap<>();
		reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
		reqVo.requestDataMap.put("orderid", orderid);
		reqVo.requestDataMap.put("type", type);
		reqVo.requestDataMap.put("platform", platform);

		DataCallback<String> callBack = new DataCallback<String>() {

			@Override
			public void processData(String data, boolean paramBoolean,
					int errorCode) {
				// 请求成功
				if (errorCode == 0) {
					// A success code with null data is treated as a network error, and the screen
					// stays open.
					if (data != null) {
						disLoading();
						// The screen closes only when the packet request fully succeeds.
						finish();
						ToastUtil.show(getApplicationContext(), "恭喜你获得红包");
					} else {
						disLoading();
						showNetError();
					}
				} else {
					disLoading();
					ToastUtil.show(context, data);
				}
			}

			@Override
			public void processFail(String data, boolean paramBoolean) {
				disLoading();
				showNetError();
			}
		};
		getDataFromServer(reqVo, callBack);
	}
}
