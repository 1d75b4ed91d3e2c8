/*
 * Shows one order, named by the "orderId" intent extra, for confirmation, loads its details from
 * the server and lets the user pay online, pay offline, add small extra items or cancel the order.
 * processLogic starts getOrderInfo, whose callback stores the page and passes it to setValue,
 * which fills the text views and rebuilds both project lists; modifyOrderInfo reuses setValue with
 * the page returned after sending the items held in the application-wide subProjectMaps. Online
 * payment runs PaymentTask off the main thread to fetch a charge string, then starts a payment
 * activity for a result. onActivityResult and the offline-pay callback both open the order detail
 * screen and reset booking fields kept on the application object. The channel field, set by the
 * pay-style rows, decides which of the two payment paths the submit button takes.
 */
package com.drareto.imeichong;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.drareto.imeichong.I.DataCallback;
import com.drareto.imeichong.adapter.CommonParser;
import com.drareto.imeichong.adapter.PageOrderParser;
import com.drareto.imeichong.adapter.ProjectAdapter;
import com.drareto.imeichong.adapter.SmallProjectAdapter;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.util.ToastUtil;
import com.drareto.imeichong.view.SelectNumberView;
import com.drareto.imeichong.vo.Constant;
import com.drareto.imeichong.vo.Log;
import com.drareto.imeichong.vo.Order;
import com.drareto.imeichong.vo.PageOrderConfirm;
import com.drareto.imeichong.vo.Project;
import com.drareto.imeichong.vo.RequestVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity{
	
	SelectNumberView snv_cout;
	TextView tv_addPro;
	
	public ProjectAdapter adapter = null;
	public SmallProjectAdapter Subadapter = null;
	TextView tv_priceCount;
	
	
	List<Project> lists_pro = new ArrayList<Project>();
	List<Project> lists_proSmall = new ArrayList<Project>();
	private RelativeLayout rl_aliPay,rl_wxPay,rl_offline;
	private RadioButton rb_aliPay,rb_offline,rb_wxPay;
	private ListView lv_allProjectInfo,lv_allSmallPros;
	private Button btn_submitOrder,btn_addSubPro;
	/**
	 * Starts as the online option; each pay-style row click overwrites it, and the submit branch
	 * of onClick reads it to choose between offline and online payment.
	 */
	private String channel = "alipay";//选择的每一种支付方式
	/**
	 * Read once in loadViewLayout and sent with every request in this class; getOrderInfo stops
	 * before any request when it is null or empty.
	 */
	private String orderid ;//订单号
	private TextView tvCouponPrice,tvPayPrice,tvLixirenName,tvLixirenPhone,tvLixirenAddress,tvGoomerPhone,petInfo,tvOrderGoomer,
					tvOrderAppointime;//收货人信息
	/**
	 * Matched in onActivityResult to recognise the reply from the payment screen.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	/**
	 * Overlay holding the small-project list and its add button; hidden at start, shown by the
	 * add-project text, hidden again by the back key or after modifyOrderInfo gets an answer.
	 */
	private View mPoppingVIew;
	private static final String CHANNEL_BFB = "bfb";
	private static final String CHANNEL_OFFLINE = "bfb";
	private static final String CHANNEL_ALIPAY = "alipay";
	private static final String CHANNEL_UPMP = "upmp";
	private static final String CHANNEL_WECHAT = "wx";
	private Order order;
	/**
	 * Holds the last page delivered by getOrderInfo.
	 */
	PageOrderConfirm  pageinfo  ;
	@Override
	protected void findViewById() {
		tv_addPro = (TextView) findViewById(R.id.btn_orderConfirm_AddPro);
		rl_aliPay = (RelativeLayout) findViewById(R.id.payStyle_rl_alipay);
		rl_wxPay = (RelativeLayout) findViewById(R.id.payStyle_rl_wxPay);
		rl_offline = (RelativeLayout) findViewById(R.id.payStyle_rl_offline);
		rb_aliPay = (RadioButton) findViewById(R.id.payStyle_rb_alipay);
		rb_wxPay = (RadioButton) findViewById(R.id.payStyle_rb_wxpay);
		rb_offline = (RadioButton) findViewById(R.id.payStyle_rb_offline);
		mPoppingVIew = findViewById(R.id.poping_smallprojects);

		mPoppingVIew.setVisibility(View.INVISIBLE);
		// This list is looked up inside the overlay rather than the whole layout, so mPoppingVIew
		// must be found first.
		lv_allSmallPros = (ListView) mPoppingVIew.findViewById(R.id.pay_lv_allsmallProjectInfo);
		
		
		tvCouponPrice = (TextView) findViewById(R.id.orderComfirm_couponPrice);
		tvPayPrice= (TextView) findViewById(R.id.orderComfirm_payPrice);
		tvLixirenName = (TextView) findViewById(R.id.lianxiren_name);
		tvLixirenPhone = (TextView) findViewById(R.id.lianxiren_phone);
		tvGoomerPhone = (TextView) findViewById(R.id.goomer_phone);
		tvLixirenAddress = (TextView) findViewById(R.id.lianxiren_address);
		petInfo = (TextView) findViewById(R.id.confirm_order_petInfo);
		tvOrderGoomer = (TextView) findViewById(R.id.Detail_Order_goomer);
		tvOrderAppointime = (TextView) findViewById(R.id.Detail_Order_appointime);
		btn_submitOrder = (Button) findViewById(R.id.pay_btn_commit);
		
		btn_addSubPro = (Button) findViewById(R.id.popping_btn_addSubPro);
		
		lv_allProjectInfo = (ListView) findViewById(R.id.pay_lv_allProjectInfo);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_ordercomfirm);
		// Read here because loadViewLayout runs before processLogic, which needs the id for its
		// first request.
		orderid = getIntent().getStringExtra("orderId");
	
	}

	@Override
	protected void processLogic() {
		getOrderInfo();
		showLoading();
	}

	
	private void getOrderInfo(){
		
		final RequestVo reqVo = new RequestVo();
		reqVo.requestURL = Constant.URL_ORDERDETAIL;
		reqVo.context = this;
		// With no order id only a log line is written and no request or callback follows.
		if(orderid == null|| orderid .equals("")){
			Log.e(TAG, "order = null ");
			return ;
		}
		reqVo.requestDataMap.put("orderid", orderid);
		reqVo.requestDataMap.put("uin",sp.getString("uin", ""));
		reqVo.jsonParser = new PageOrderParser(); 
		
		getDataFromServer(reqVo, new DataCallback<PageOrderConfirm>() {
			@Override
			public void processData(PageOrderConfirm page, boolean paramBoolean,int errorCode) {
				// A zero errorCode means success; any other code shows a toast, while processFail
				// covers a request that failed outright and shows the network error view.
				if(errorCode ==0){
					disLoading();
					pageinfo = page;
					setValue(page);
				}else{
					disLoading();
					ToastUtil.show(context, "获取订单失败");
				}
			}

			@Override
			public void processFail(PageOrderConfirm data, boolean paramBoolean) {
				disLoading();
				showNetError();
			}
		});
		
		
		
	}
	
	/**
	 * Called after the first load and again after small items are added, each time with a fresh
	 * page, so every view and both lists are rewritten from that page.
	 */
	private void setValue(PageOrderConfirm page){
		CommonUtil.setTextViewValue(tvLixirenName, page.customer.name);
		tvLixirenPhone.setText(page.customer.mobile);
		tvGoomerPhone.setText(page.goomer.getPhoneNumber());
		CommonUtil.setTextViewValue(tvLixirenAddress, page.customer.addresses);
		CommonUtil.setTextViewValue(tvOrderGoomer, page.goomer.getName());
		CommonUtil.setTextViewValue(tvOrderAppointime, page.serviceTime);
		CommonUtil.setTextViewValue(tvCouponPrice, page.couponsPrice+"");
		tvPayPrice.setText("￥"+page.payPrice);
		String strPet = "";
		// At most three pet names are joined; with five pets named A to E the loop gives "A,B,C,"
		// and the suffix below then adds the total count 5.
		int j = 0;
		if(page.Pets.size()>3){
			j = 3;
		}else{
			j = page.Pets.size();
		}
	
			for(int i = 0;i<j;i++){
				strPet=strPet+(page.Pets.get(i).getName())+",";
			}
			// Cuts the trailing comma left by the loop; with no pets the string stays empty,
			// lastIndexOf gives -1 and nothing is cut.
			int index =strPet.lastIndexOf(",");
			if(index>-1){
				strPet = strPet.substring(0, strPet.lastIndexOf(","));
			}
			
			if(page.Pets.size()>3){
				
				
				strPet = strPet+"等"+(page.Pets.size())+"只";
				
				
				
			}
		
		CommonUtil.setTextViewValue(petInfo, strPet);
		
		
		// Both fields now point at the page's own lists, which the adapters below are built on.
		lists_pro = page.projects;
		lists_proSmall= page.sbuProj;
		// 把主项目的数量同步到同 id 的小项目上
		for (int i = 0; i < lists_pro.size(); i++) {
			// Nested scan, so every small project whose id matches a main project takes that
			// project's num; work grows with the product of the two list sizes.
			for (int j2 = 0; j2 < lists_proSmall.size(); j2++) {
					if(lists_pro.get(i).id == lists_proSmall.get(j2).id){
						lists_proSmall.get(j2).num = lists_pro.get(i).num;
				}
			}
		}
		
		caculateListSize();
		caculateSubListSize();
		
		
	}

	
	
	/**
	 * Builds a new adapter each call and sets the list height to the sum of all row heights plus
	 * dividers, so every row shows at once inside the parent. Rows are measured with measure(0,
	 * 0), an unspecified size: three rows of 50 px with a 2 px divider give 150 + 2 * 2 = 154 px.
	 */
	private void caculateSubListSize(){
		int totalHeight = 0;  
        Subadapter = new SmallProjectAdapter(lists_proSmall, this);  
        lv_allSmallPros.setAdapter(Subadapter);  
        int count = Subadapter.getCount();
        for (int i = 0; i < Subadapter.getCount(); i++) {  
        	View listItem = Subadapter.getView(i, null, lv_allSmallPros);  
            listItem.measure(0, 0);  
            totalHeight += listItem.getMeasuredHeight();  
        }  
        ViewGroup.LayoutParams params = lv_allSmallPros.getLayoutParams();  
        params.height =  totalHeight  
                + (lv_allSmallPros.getDividerHeight() * (count - 1));
        // The cast requires the parent to supply margin layout params; all four margins become 10
        // px.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
        mlp.setMargins(10, 10, 10, 10);
        lv_allSmallPros.setLayoutParams(params); 
    }

	/**
	 * Same height calculation as caculateSubListSize, applied to the main project list with a
	 * fresh ProjectAdapter.
	 */
	private void caculateListSize() {
	   int totalHeight = 0;  
        adapter = new ProjectAdapter(lists_pro, this);  
        lv_allProjectInfo.setAdapter(adapter);  
        int count = adapter.getCount();
        for (int i = 0; i < adapter.getCount(); i++) {  
            View listItem = adapter.getView(i, null, lv_allProjectInfo);  
            listItem.measure(0, 0);  
            totalHeight += listItem.getMeasuredHeight();  
        }  
        ViewGroup.LayoutParams params = lv_allProjectInfo.getLayoutParams();  
        params.height = totalHeight  
                + (lv_allProjectInfo.getDividerHeight() * (count - 1));
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
        mlp.setMargins(10, 10, 10, 10);
        lv_allProjectInfo.setLayoutParams(params);  	
	}
	/**
	 * Turns subProjectMaps, product id to quantity, into a JSON array of objects whose num is sent
	 * as a string; an entry "7" to 2 becomes [{"productid":"7","num":"2"}]. Array order follows
	 * the map's iteration order.
	 */
	private String convertJson() throws JSONException {
		JSONArray jsonArray = new JSONArray();
		Map<String, Integer> map = ImeiChongApplication.getInstance().subProjectMaps;
		Iterator<Map.Entry<String, Integer>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
		    final Map.Entry<String, Integer> entry = iter.next();
		    final String key = entry.getKey();
		    final int val = entry.getValue();
		    JSONObject mJsonProduct = new JSONObject();
		    mJsonProduct.put("productid", key);
		    mJsonProduct.put("num", val+"");
		    jsonArray.put(mJsonProduct);
		}

		return jsonArray.toString();
	}
	
	@Override
	protected void setListener() {
		tv_addPro.setOnClickListener(this);
		btn_submitOrder.setOnClickListener(this);
		btn_addSubPro.setOnClickListener(this);
		rl_aliPay.setOnClickListener(this);
		rl_wxPay.setOnClickListener(this);
		rl_offline.setOnClickListener(this);
		tvGoomerPhone.setOnClickListener(this);
		lv_allSmallPros.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_btn_commit:
			// Offline payment only calls the server; every other channel goes through PaymentTask
			// with the channel and order id.
			if(channel == CHANNEL_OFFLINE){//线下支付
				commitOfflinePay();					
			}else{
				new PaymentTask().execute(new PaymentRequest(channel, orderid));
			}
		
			break;
		case R.id.btn_orderConfirm_AddPro:
			//显示小项目
		
			mPoppingVIew.setVisibility(View.VISIBLE);
			
			break;
		case R.id.payStyle_rl_alipay:
			rb_aliPay.setChecked(true);
			rb_offline.setChecked(false);
			rb_wxPay.setChecked(false);
			channel = CHANNEL_ALIPAY;
			break;
		case R.id.payStyle_rl_wxPay:
			channel = CHANNEL_WECHAT;
			rb_aliPay.setChecked(false);
			rb_offline.setChecked(false);
			rb_wxPay.setChecked(true);
			break;
		case R.id.payStyle_rl_offline:
			channel = CHANNEL_OFFLINE;
			rb_aliPay.setChecked(false);
			rb_wxPay.setChecked(false);
			rb_offline.setChecked(true);
			
			break;
		case R.id.goomer_phone:
			CommonUtil.tell(tvGoomerPhone.getText().toString(), PayActivity.this);
			break;
		case R.id.popping_btn_addSubPro:
			// checkText is true when no small item is chosen, so the request is sent only with at
			// least one entry in subProjectMaps.
			if(checkText()){
				Toast.makeText(PayActivity.this, "请选择小项", Toast.LENGTH_SHORT).show();
			}else{
				modifyOrderInfo();
				showLoading();
			
			}
			
			break;
		}
	}
	
	private boolean checkText() {
		return ImeiChongApplication.getInstance().subProjectMaps.isEmpty();
		
	}
	/**
	 * On success opens the order detail with isFromPay set, closes this screen and resets the
	 * goomer, time stamp and selected pets held by the application, so the next booking starts
	 * empty.
	 */
	private void commitOfflinePay(){
		showLoading();
		final RequestVo reqVo = new RequestVo();
		reqVo.requestURL = Constant.URL_PayOff;
		reqVo.context = this;
		reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
		reqVo.requestDataMap.put("orderid", orderid);
		reqVo.jsonParser = new CommonParser(); 
		
		getDataFromServer(reqVo, new DataCallback<String>() {

			@Override
			public void processData(String arg0, boolean arg1,int errorCode) {
				if(errorCode == 0){
					disLoading();
					Intent intent = new Intent(PayActivity.this, OrderDetailMonActivity.class);
					intent.putExtra("orderId", orderid);
					intent.putExtra("isFromPay", true);
					startActivity(intent);
					finish();
					ImeiChongApplication app = ImeiChongApplication.getInstance();
					app.goomMobile ="";
					app.goomId ="";
					app.timeStamp = 0;
					app.selectedPetsIds.clear();
				}else{
					disLoading();
					showNetError();
				}
			}

			@Override
			public void processFail(String arg0, boolean arg1) {
				disLoading();
				showNetError();
			}
		});
	}
	/**
	 * The server answers with a whole updated page, which setValue redraws. subProjectMaps is
	 * cleared after success and after a failed request, but kept when the server returns a
	 * non-zero code.
	 */
	private void modifyOrderInfo(){
		final RequestVo reqVo = new RequestVo();
		reqVo.requestURL = Constant.URL_ADDSUBPRO;
		reqVo.context = this;
		
		// If convertJson throws, data stays null and is still put into the request map.
		String data = null;
		try {
			data = convertJson();
			Log.i("Json", data);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		reqVo.requestDataMap.put("data", data);
		reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
		reqVo.requestDataMap.put("orderid", orderid);
		reqVo.jsonParser = new PageOrderParser(); 
		
		getDataFromServer(reqVo, new DataCallback<PageOrderConfirm>() {
			@Override
			public void processData(PageOrderConfirm page, boolean paramBoolean,int errorCode) {
				if(errorCode ==0){
					disLoading();
					mPoppingVIew.setVisibility(View.INVISIBLE);
					setValue(page);
					ImeiChongApplication.getInstance().subProjectMaps.clear();
				}else{
					disLoading();
					ToastUtil.show(context, "添加小项失败");
				}
			}

			@Override
			public void processFail(PageOrderConfirm data, boolean paramBoolean) {
				disLoading();
				mPoppingVIew.setVisibility(View.INVISIBLE);
				showNetError();
				ImeiChongApplication.getInstance().subProjectMaps.clear();
			}
		});
	}

	/**
	 * Gson serializes these two fields as the JSON body, so their names become the keys the
	 * payment URL receives.
	 */
	class PaymentRequest {
		String channel;
		String orderId;

		public PaymentRequest(String channel, String orderId) {
			this.channel = channel;
			this.orderId = orderId;
		}
	}

	class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
		@Override
		protected void onPreExecute() {
			// Removing the listener blocks further submits; onPostExecute restores it on a null
			// result and onActivityResult on a non-success result or a cancel.
			btn_submitOrder.setOnClickListener(null);// 防止重复点击
		}

		@Override
		protected String doInBackground(PaymentRequest... pr) {
			PaymentRequest paymentRequest = pr[0];

			String data = null;

			// postJson blocks on the network, which is allowed here because doInBackground runs
			// off the main thread; any exception leaves data null.
			String json = new Gson().toJson(paymentRequest);
			try {
				data = postJson(Constant.URL_Ping, json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String data) {
			if (data == null) {// 网络错误，没有拿到 charge
				btn_submitOrder.setOnClickListener(PayActivity.this);// 恢复点击
				showNetError();
				return;
			}
			android.util.Log.d("charge", data);

			// Starts the activity named by the package plus ".wxapi.WXPayEntryActivity" and passes
			// the charge string under the payment library's charge extra key; the reply arrives in
			// onActivityResult under REQUEST_CODE_PAYMENT.
			Intent intent = new Intent();
			String packageName = getPackageName();
			ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
			intent.setComponent(componentName);
			intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
			startActivityForResult(intent, REQUEST_CODE_PAYMENT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 支付页面返回处理
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == RESULT_OK) {
				// Only a pay_result of "success" moves on to the order detail; any other value
				// keeps this screen and restores the submit listener.
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
				if (result.equals("success")){
					Intent intent = new Intent(this, OrderDetailMonActivity.class);
					intent.putExtra("orderId", orderid);
					intent.putExtra("isFromPay", true);
					startActivity(intent);
					finish();
					ImeiChongApplication app = ImeiChongApplication.getInstance();
					app.goomMobile ="";
					app.goomId ="";
					app.timeStamp = 0;
					app.selectedPetsIds.clear();
				}else{
					btn_submitOrder.setOnClickListener(this);// 恢复点击
				}
				
			} else if (resultCode == RESULT_CANCELED) {
				btn_submitOrder.setOnClickListener(this);// 恢复点击
			}
		}
	}

	/**
	 * Joins the title and each non-empty message with newlines into one dialog body; ("A", "",
	 * "C") gives "A\nC".
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		if (msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (msg2.length() != 0) {
			str += "\n" + msg2;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

	
	/**
	 * Builds a new OkHttpClient per call and runs the request synchronously, returning the whole
	 * response body as a string regardless of the HTTP status.
	 */
	private static String postJson(String url, String json) throws IOException {
		MediaType JSON = MediaType.parse("application/json; charset=utf-8");

		RequestBody body = RequestBody.create(JSON, json);

		Request request = new Request.Builder().url(url).post(body).build();

		OkHttpClient client = new OkHttpClient();
		Response response = client.newCall(request).execute();
		return response.body().string();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Handles only the first press of back, in order: hide the loading view, else close the
		// overlay, else ask whether to give up payment.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (getLoadingVisibility() == View.VISIBLE || getNetErrorVisibility() == View.VISIBLE ||
					getNodataVisibility() == View.VISIBLE) {
				}
			
			if (getLoadingVisibility() == View.VISIBLE) {
				disLoading();
			} else if(mPoppingVIew.getVisibility() == View.VISIBLE){
				mPoppingVIew.setVisibility(View.INVISIBLE);
			}else {
				dialog();
				
			}
		}
		return false;
	}
	/**
	 * Confirming leads to cancelOrder; the negative button only closes the dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定放弃支付?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				//取消订单 
				cancelOrder();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * On any server answer the screen finishes, with a non-zero code also showing the returned
	 * text as a toast. On a failed request the screen stays open, hides the overlay, shows the
	 * network error and clears subProjectMaps.
	 */
	private void cancelOrder(){
		
		final RequestVo reqVo = new RequestVo();
		reqVo.requestURL = Constant.URL_ORDERCANCEL;
		reqVo.context = this;
		reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
		reqVo.requestDataMap.put("orderid", orderid);
		reqVo.jsonParser = new CommonParser(); 
		
		getDataFromServer(reqVo, new DataCallback<String>() {

			@Override
			public void processData(String data, boolean paramBoolean,int errorCode) {
				if(errorCode ==0){
					disLoading();
					finish();
							}else{
					ToastUtil.show(context, data);
					finish();
				}
			}

			@Override
			public void processFail(String data, boolean paramBoolean) {
				mPoppingVIew.setVisibility(View.INVISIBLE);
				showNetError();
				ImeiChongApplication.getInstance().subProjectMaps.clear();
			}
		});
	}
	@Override
	public void onClickback() {
		dialog();
	}
	
}
