/*
 * Shows one order's details and drives a main action button whose meaning depends on the order's
 * status code. Every onResume reloads the order from the server with the uin from preferences and
 * the orderId from the launching intent. The success callback stores the result in the order field
 * and calls setValue, which fills the views and relabels the buttons. onClick reads that same
 * field to confirm service, pay, cancel, comment or delete. Cancel and delete close the screen on
 * success, while confirming service redraws it from the server's reply.
 */
package com.drareto.imeichong;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drareto.imeichong.I.DataCallback;
import com.drareto.imeichong.adapter.CommonParser;
import com.drareto.imeichong.adapter.OrderListAdapter;
import com.drareto.imeichong.adapter.PageOrderDetailParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.util.ToastUtil;
import com.drareto.imeichong.vo.Constant;
import com.drareto.imeichong.vo.Log;
import com.drareto.imeichong.vo.PageOrderDetailInfo;
import com.drareto.imeichong.vo.RequestVo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 订单详情界面
 * 
 */
public class OrderDetailMonActivity extends BaseActivity {
	OrderListAdapter adapter = null;
	/**
	 * Stays null until the first detail or confirm-service response succeeds; onClick ignores the
	 * main button while it is null.
	 */
	private PageOrderDetailInfo order;
	public TextView tvOrderStatue, tvOrderStatue_title, tvOrderSuggest_title,
			tvOrderTotalPrice, tvOrderProjects, tvOrderAddress,
			tvContactsName, tvContactsPhone, tvGoomerPhone, tvGoomerName,
			tvAppointTime, tvPetInfo;
	private TextView	tvSuggest;
	public Button btn_next, btn_cancle;
	public ImageView iv_share;
	/**
	 * Read from the "orderId" extra in processLogic, sent as "orderid" in every request, and
	 * forwarded to the pay and comment screens.
	 */
	private String orderId;

	@Override
	protected void findViewById() {
		tvOrderStatue = (TextView) findViewById(R.id.orderStatue);
		tvOrderStatue_title = (TextView) findViewById(R.id.orderstatue_title);
		tvOrderSuggest_title = (TextView) findViewById(R.id.Detail_orderSuggest_title);
		iv_share = (ImageView) findViewById(R.id.cont_iv_share);
		tvOrderTotalPrice = (TextView) findViewById(R.id.order_totalPrice);
		tvOrderProjects = (TextView) findViewById(R.id.order_Projects);
		tvContactsName = (TextView) findViewById(R.id.lianxiren_name);
		tvContactsPhone = (TextView) findViewById(R.id.lianxiren_phone);
		tvOrderAddress = (TextView) findViewById(R.id.lianxiren_address);
		tvGoomerPhone = (TextView) findViewById(R.id.goomer_phone);
		tvGoomerName = (TextView) findViewById(R.id.Detail_Order_goomer);
		tvAppointTime = (TextView) findViewById(R.id.Detail_Order_appointime);
		tvPetInfo = (TextView) findViewById(R.id.confirm_order_petInfo);
		tvOrderTotalPrice = (TextView) findViewById(R.id.order_totalPrice);
		tvSuggest = (TextView) findViewById(R.id.cantcancleSuggest);
		btn_next = (Button) findViewById(R.id.order_btn_gotopay);
		btn_cancle = (Button) findViewById(R.id.order_btn_cancel);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_orderinfo);

	}

	@Override
	protected void processLogic() {
		orderId = getIntent().getStringExtra("orderId");
	}

	@Override
	protected void onResume() {
		// Reloading on every resume means that coming back from the comment screen shows the
		// order's current status, not the status it had when first shown.
		getOrdersFromServer();
		super.onResume();
	}

	@Override
	protected void setListener() {
		btn_next.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		tvGoomerPhone.setOnClickListener(this);
		iv_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// 分享按钮响应方法
		case R.id.cont_iv_share:
			share();
			break;
		case R.id.order_btn_gotopay:
			if (order == null)// 订单详情还没载入
				break;
			// These codes match the labels setValue gives the button: 1 confirms service, 3 pays,
			// 4 and 11 cancel, 7 comments and 10 deletes; any other code does nothing.
			switch (order.statue) {
			case 1:// 确认服务完成
				postServiceOver();
				break;
			case 3:// 去支付方法
				intent = new Intent();
				intent.putExtra("orderId", orderId);
				intent.setClass(OrderDetailMonActivity.this, PayActivity.class);
				startActivity(intent);
				// Closing this screen after starting payment keeps it off the back stack, so
				// pressing back from payment does not return here.
				finish();
				break;
			case 4://取消订单方法
				cancelOrder();
				break;
			case 7://评价美宠师方法
				intent = new Intent(this, CommentGoomerActivity.class);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
				break;
			case 10:
				deleteOrder();
				break;
			case 11:
				cancelOrder();
				break;
			default:
				break;
			}
			break;
		// This separate button is made visible only for status 3, next to the pay button.
		case R.id.order_btn_cancel:
			cancelOrder();
			break;
		case R.id.goomer_phone:
			// Dials whatever text the view holds, which setValue fills with the groomer's phone
			// number.
			CommonUtil.tell(tvGoomerPhone.getText().toString(),
					OrderDetailMonActivity.this);
			break;
		}
	}

	private void share() {
		// The listener only logs the start and the completion of sharing, so the share result does
		// not change this screen.
		CommonUtil.share(2, this, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
				Log.e(TAG, "start");
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {

				Log.e(TAG, "onComplete");
			}
		});
	}

	/**
	 * Sends the delete request and parses the reply to a String with CommonParser. On errorCode 0
	 * the screen closes; any other code shows the returned string as a toast, and a network
	 * failure shows the network error.
	 */
	private void deleteOrder() {
		showLoading();
		RequestVo reqVo = new RequestVo();
		reqVo.requestURL = Constant.URL_ORDERDELETE;
		reqVo.context = this;
		reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
		reqVo.requestDataMap.put("orderid", orderId);
		reqVo.jsonParser = new CommonParser();
		getDataFromServer(reqVo, new DataCallback<String>() {
			@Override
			public void processData(String data, boolean paramBoolean,
					int errorCode) {
				if (errorCode == 0) {
					// success
					disLoading();
					finish();
				} else {
					disLoading();
					ToastUtil.show(context, data);
				}
			}

			@Override
			public void processFail(String data, boolean paramBoolean) {
				// net error
				disLoading();
				showNetError();

			}
		});
	}

	/**
	 * Posts to the check-state URL and parses the reply as a full order detail. On success it
	 * replaces order and redraws, so the button moves to the next status's action without a
	 * separate reload.
	 */
	private void postServiceOver() {
		showLoading();
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
		reqVo.requestDataMap.put("orderid", orderId);
		reqVo.jsonParser = new PageOrderDetailParser();
		reqVo.requestURL = Constant.URL_ORDERCHECKSTATE;
		getDataFromServer(reqVo, new DataCallback<PageOrderDetailInfo>() {

			@Override
			public void processData(PageOrderDetailInfo data,
					boolean paramBoolean, int errorCode) {
				if (errorCode == 0) {
					// success
					disLoading();
					order = data;
					setValue(data);
				} else {
					disLoading();
					ToastUtil.show(context, "确认服务失败");
				}

			}

			@Override
			public void processFail(PageOrderDetailInfo data,
					boolean paramBoolean) {
				// net error
				disLoading();
				showNetError();

			}
		});
	}

	/**
	 * Loads the order detail for orderId. On success it stores the result and fills the views; on
	 * a non-zero errorCode it shows a fixed failure toast.
	 */
	private void getOrdersFromServer() {
		showLoading();
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
		reqVo.requestDataMap.put("orderid", orderId);
		reqVo.jsonParser = new PageOrderDetailParser();
		reqVo.requestURL = Constant.URL_ORDERDETAIL;
		getDataFromServer(reqVo, new DataCallback<PageOrderDetailInfo>() {

			@Override
			public void processData(PageOrderDetailInfo data,
					boolean paramBoolean, int errorCode) {
				if (errorCode == 0) {
					// success
					disLoading();
					order = data;
					setValue(data);
				} else {
					disLoading();
					ToastUtil.show(context, "获取订单失败");
				}

			}

			@Override
			public void processFail(PageOrderDetailInfo data,
					boolean paramBoolean) {
				// net error
				disLoading();
				showNetError();

			}
		});
	}

	/**
	 * Fills every view from the given order and sets the status texts and buttons. It reads
	 * customer, goomer, Pets and projects without null checks, so the parser must supply them all.
	 */
	private void setValue(final PageOrderDetailInfo order) {
		CommonUtil.setTextViewValue(tvOrderStatue, order.statueName);
		CommonUtil.setTextViewValue(tvOrderTotalPrice,
				order.totalPrice + "", order.couponsPrice + "",
				order.payPrice + "");
		CommonUtil.setTextViewValue(tvContactsName, order.customer.name);
		CommonUtil.setTextViewValue(tvOrderAddress, order.customer.addresses);
		tvContactsPhone.setText(order.customer.mobile);
		CommonUtil.setTextViewValue(tvGoomerName, order.goomer.getName());
		tvGoomerPhone.setText(order.goomer.getPhoneNumber());
		CommonUtil.setTextViewValue(tvAppointTime, order.serviceTime);
		// Joins at most three pet names. For example, with pets A, B, C, D and E the join gives
		// "A,B,C", and the count suffix below turns it into "A,B,C等5只". Two pets give "A,B", and
		// no pets give an empty string.
		String strPet = "";
		int j = 0;
		if (order.Pets.size() > 3) {
			j = 3;
		} else {
			j = order.Pets.size();
		}
		for (int i = 0; i < j; i++) {
			strPet += order.Pets.get(i).getName() + ",";
		}
		// Drops the trailing comma left by the loop. When no names were added there is no comma,
		// and the string stays empty.
		if (strPet.lastIndexOf(",") > -1) {
			strPet = strPet.substring(0, strPet.lastIndexOf(","));
		}
		if (order.Pets.size() > 3) {
			strPet = strPet + "等" + order.Pets.size() + "只";
		}
		CommonUtil.setTextViewValue(tvPetInfo, strPet);

		switch (order.statue) {
		case 1:// 待服务
			tvSuggest.setVisibility(View.INVISIBLE);
			btn_next.setText("确认服务");
			tvOrderStatue_title.setText("等待服务中...");
			tvOrderSuggest_title.setText("请在服务完成后点击“确认服务”哦");
			break;
		case 3:// 待付款
			btn_cancle.setVisibility(View.VISIBLE);
			tvOrderStatue_title.setText("订单预留成功！");
			tvOrderSuggest_title
					.setText("请在10分钟内支付，否则系统会自动取消该订单");
			btn_cancle.setVisibility(View.VISIBLE);
			break;
		case 4:// 已预定
			btn_next.setText("取消订单");
			// When cancelling is allowed the button stays active; otherwise it is made unclickable
			// and greyed out, so onClick's cancel branch cannot be reached by tapping.
			if (order.canCancel == 1) {// 可以取消
				tvOrderStatue_title.setText("订单已预订");
				tvOrderSuggest_title
						.setText("您已预订成功，请等待美宠师上门");
				// Clickability is set explicitly here because a reload may follow an earlier state
				// in which it was turned off.
				btn_next.setClickable(true);
			} else {
				tvOrderStatue_title.setText("服务时间将到");
				tvOrderSuggest_title.setText("美宠师已在路上，请耐心等待");
				btn_next.setClickable(false);
				btn_next.setBackgroundResource(R.color.unableColor);
			}
			break;
		case 7:// 服务完成，待评价
			tvSuggest.setVisibility(View.INVISIBLE);
			btn_next.setText("评论");
			tvOrderStatue_title.setText("服务完成");
			tvOrderSuggest_title.setText("您的建议就是我们前进的动力哦！");
			break;
		case 10:// 已完成
			tvSuggest.setVisibility(View.INVISIBLE);
			btn_next.setText("删除订单");
			tvOrderStatue_title.setText("分享得红包");
			tvOrderSuggest_title.setText("一起让更多的伙伴享受咱们专业的服务吧");
			break;
		case 11:
			btn_next.setText("取消订单");
			// Status 11 uses the same canCancel rule as status 4, differing only in the suggestion
			// text when cancelling is allowed.
			if (order.canCancel == 1) {
				tvOrderStatue_title.setText("订单已预订");
				tvOrderSuggest_title.setText("请保持手机畅通，美宠师稍后将与你联系");
				btn_next.setClickable(true);
				
			}else{
				tvOrderStatue_title.setText("服务时间将到");
				tvOrderSuggest_title.setText("请保持手机畅通，美宠师稍后将与你联系");
				btn_next.setClickable(false);
				btn_next.setBackgroundResource(R.color.unableColor);
				
			}
			break;
		default:
			break;
		}
		String strService = "";
		// Each project adds two spaces, its name, " x " and its count. For example, wash ×1 and
		// trim ×2 give "  wash x 1  trim x 2".
		for (int i = 0; i < order.projects.size(); i++) {
			strService += "  " + order.projects.get(i).name + " x "
					+ order.projects.get(i).num;
		}
		CommonUtil.setTextViewValue(tvOrderProjects, strService);
		// When opened from payment, the main button is relabelled and its listener is replaced, so
		// it opens HomeActivity with index 1 instead of running the status-based action in
		// onClick.
		if (getIntent().getBooleanExtra("isFromPay", false)) {
			btn_next.setText("返回首页");
			btn_next.setBackgroundResource(R.drawable.yuan_red);
			btn_next.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderDetailMonActivity.this,
							HomeActivity.class);
					intent.putExtra("index", 1);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 取消订单
	 */
	private void cancelOrder() {
		// Follows the same request and response flow as deleteOrder but posts to the cancel URL.
		// It is reached from the main button for statuses 4 and 11 and from the separate cancel
		// button.
		showLoading();
		RequestVo reqVo = new RequestVo();
		reqVo.requestURL = Constant.URL_ORDERCANCEL;
		reqVo.context = OrderDetailMonActivity.this;
		reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
		reqVo.requestDataMap.put("orderid", orderId);
		reqVo.jsonParser = new CommonParser();
		getDataFromServer(reqVo, new DataCallback<String>() {
			@Override
			public void processData(String obj, boolean flag, int errorCode) {
				if (errorCode == 0) {
					// success
					disLoading();
					finish();
				} else {
					disLoading();
					ToastUtil.show(context, obj);
				}

			}

			@Override
			public void processFail(String obj, boolean flag) {
				disLoading();
				showNetError();
			}
		});

	}

}
