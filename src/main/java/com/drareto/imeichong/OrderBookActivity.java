/*
 * Collects a booking and submits it. Pets and coupon come back through startActivityForResult. The
 * address is whichever entry of app.userAddresses is checked after the select screen returns. The
 * groomer and time arrive as extras on an intent to this activity. Selected pet ids live in the
 * application draft, so showPets and petIds read shared state. commitOrder checks pets, address
 * and time, posts the order, and on success opens payment for the returned order id and closes.
 */
package com.drareto.imeichong;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drareto.imeichong.I.DataCallback;
import com.drareto.imeichong.adapter.CommitOrderParser;
import com.drareto.imeichong.util.ToastUtil;
import com.drareto.imeichong.util.Utils;
import com.drareto.imeichong.vo.AddressInfoVo;
import com.drareto.imeichong.vo.Constant;
import com.drareto.imeichong.vo.Order;
import com.drareto.imeichong.vo.Pet;
import com.drareto.imeichong.vo.RequestVo;

import app.util.core.Strings;

/**
 * 预约：宠物、地址、时间和美宠师、优惠券、备注，然后下单
 */
public class OrderBookActivity extends BaseActivity {
	/**
	 * Request codes that tell the three result-returning screens apart in onActivityResult.
	 */
	private static final int REQUEST_PETS = 1, REQUEST_ADDRESS = 2, REQUEST_COUPON = 3;

	private TextView tv_pets, tv_address, tv_goomerTime, tv_goomerName, tv_goomerPhone, tv_coupon;
	private View rl_goomer, btn_book;
	private EditText et_mark;

	private ImeiChongApplication app;
	private String productId;// 产品ID
	private AddressInfoVo address;
	/**
	 * timeStamp stays 0 until a groomer is chosen, and commitOrder takes 0 as "no time picked".
	 */
	private long goomerId, timeStamp;// 时间为秒
	/**
	 * An empty string means no coupon and is sent as is.
	 */
	private String couponCode = "";

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.layout_bookserverdetail);
		// Read together with the layout so that the later setup steps can use app and productId.
		app = ImeiChongApplication.getInstance();
		productId = getIntent().getStringExtra("productId");
	}

	@Override
	protected void findViewById() {
		tv_pets = (TextView) findViewById(R.id.order_pet_names);
		tv_address = (TextView) findViewById(R.id.order_tv_address);
		rl_goomer = findViewById(R.id.order_rl_goomer);
		tv_goomerTime = (TextView) findViewById(R.id.order_goomer_time);
		tv_goomerName = (TextView) findViewById(R.id.order_goomer_name);
		tv_goomerPhone = (TextView) findViewById(R.id.order_goomer_phone);
		tv_coupon = (TextView) findViewById(R.id.order_tv_coupe);
		et_mark = (EditText) findViewById(R.id.order_tv_mark);
		btn_book = findViewById(R.id.btn_order_book);
	}

	@Override
	protected void setListener() {
		tv_pets.setOnClickListener(this);
		tv_address.setOnClickListener(this);
		rl_goomer.setOnClickListener(this);
		tv_coupon.setOnClickListener(this);
		btn_book.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		showPets();
		// The launching intent may already carry a groomer; setGoomer does nothing unless
		// "isGoomer" is true.
		setGoomer(getIntent());
	}

	/**
	 * 选好美宠师后回到这里（singleTask）
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setGoomer(intent);
	}

	/**
	 * The goomerId and timeStamp fields come from the extras. "timeStamp" must be a numeric string
	 * of seconds, or Long.parseLong throws. The three labels are filled from the application draft
	 * fields.
	 */
	private void setGoomer(Intent intent) {
		if (intent.getBooleanExtra("isGoomer", false)) {
			goomerId = intent.getLongExtra("goomerId", 0);
			timeStamp = Long.parseLong(intent.getStringExtra("timeStamp"));
			// Seconds times 1000 gives the milliseconds that Date2StringHaveTime expects.
			tv_goomerTime.setText(Utils.Date2StringHaveTime(app.timeStamp * 1000));
			tv_goomerName.setText(app.goomName);
			tv_goomerPhone.setText(app.goomMobile);
		}
	}

	private void showPets() {
		// Names follow the order of app.userPets, not the order of selection. Ids are compared as
		// strings, so pet id 12 matches "12". An empty selection gives empty text.
		StringBuilder names = new StringBuilder();
		for (Pet pet : app.userPets) {
			if (app.selectedPetsIds.contains(String.valueOf(pet.getId()))) {
				if (names.length() > 0)
					names.append(",");
				names.append(pet.getName());
			}
		}
		tv_pets.setText(names);
	}

	private String petIds() {
		// Joins ids with commas in selection order, e.g. ["3","7"] becomes "3,7".
		return Strings.joinWithSeparator(app.selectedPetsIds.toArray(new String[0]), ",");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; the pets and address cases re-read shared state even when the
		// user backed out.
		switch (requestCode) {
		case REQUEST_PETS:
			showPets();
			break;
		case REQUEST_ADDRESS:
			// If more than one address is checked, the last one in the list wins. If none is
			// checked, address keeps its previous value.
			for (AddressInfoVo vo : app.userAddresses) {
				if (vo.isChecked()) {
					address = vo;
					tv_address.setText(vo.getUserName() + " " + vo.getPhoneNumber() + "\n" + vo.getAddressDetail());
				}
			}
			break;
		case REQUEST_COUPON:
			// The coupon screen must return a "couponCode" extra; with no data or no extra the
			// previous coupon stays.
			if (data != null && data.getStringExtra("couponCode") != null) {
				couponCode = data.getStringExtra("couponCode");
				tv_coupon.setText(couponCode);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_pet_names:
			startActivityForResult(new Intent(this, PetsAllActivity.class), REQUEST_PETS);
			break;
		case R.id.order_tv_address:
			startActivityForResult(new Intent(this, AddressSelectActivity.class), REQUEST_ADDRESS);
			break;
		case R.id.order_rl_goomer:
			Intent timeIntent = new Intent(this, ChooseTimeActivity.class);
			// The chosen address id goes under "areaid", or an empty string before one is picked.
			// No result is requested; the choice comes back through setGoomer.
			timeIntent.putExtra("areaid", address == null ? "" : address.getId() + "");
			timeIntent.putExtra("productid", productId);
			timeIntent.putExtra("petid", petIds());
			startActivity(timeIntent);
			break;
		case R.id.order_tv_coupe:
			Intent couponIntent = new Intent(this, AllCouponsActivity.class);
			couponIntent.putExtra("clickAble", true);
			startActivityForResult(couponIntent, REQUEST_COUPON);
			break;
		case R.id.btn_order_book:
			commitOrder();
			break;
		}
	}

	// 下单，成功后去付款
	private void commitOrder() {
		// The checks run in order and stop at the first missing piece: pets, then address, then
		// time.
		if (app.selectedPetsIds.isEmpty()) {
			ToastUtil.show(context, "请选择宠物");
			return;
		}
		if (address == null) {
			ToastUtil.show(context, "请选择服务地址");
			return;
		}
		if (timeStamp == 0) {
			ToastUtil.show(context, "请选择上门时间和美宠师");
			return;
		}
		// Both callback paths call disLoading, so the loading indicator ends on success, rejection
		// or failure.
		showLoading();
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestURL = Constant.URL_COMMITORDER;
		reqVo.jsonParser = new CommitOrderParser();
		reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
		reqVo.requestDataMap.put("productid", productId);
		reqVo.requestDataMap.put("addrid", address.getId() + "");
		reqVo.requestDataMap.put("petids", petIds());
		reqVo.requestDataMap.put("goomerid", goomerId + "");
		// Sent in seconds, the unit the groomer screen delivers.
		reqVo.requestDataMap.put("time", timeStamp + "");
		reqVo.requestDataMap.put("couponcode", couponCode);
		reqVo.requestDataMap.put("remark", et_mark.getText().toString());
		DataCallback<Order> callBack = new DataCallback<Order>() {
			@Override
			public void processData(Order order, boolean paramBoolean, int errorCode) {
				disLoading();
				if (errorCode == 0) {
					Intent intent = new Intent(OrderBookActivity.this, PayActivity.class);
					intent.putExtra("orderId", order.id);
					startActivity(intent);
					finish();
				} else {
					// On rejection the screen stays open so another time and groomer can be
					// picked.
					ToastUtil.show(context, "预订失败，请重新选择时间和美宠师");
				}
			}

			@Override
			public void processFail(Order order, boolean paramBoolean) {
				disLoading();
			}
		};
		getDataFromServer(reqVo, callBack);
	}
}
