/*
 * Lets the user pick a day and an hour slot for a booking, then forwards the slot with the
 * address, product and pet ids to ChooseGoomerActivity. The ids arrive as intent extras and are
 * sent to the working-time endpoint. The returned DayMate list is kept in alldayDatas: day labels
 * are filled from it, and the chosen day's hours are spread over twelve TimeHourSelectView slots.
 * The bottom bar switches the shown day and slides a marker under the tapped tab. setData hands
 * each hour view this activity as its IOnClickTimeListener, and OnClickTime opens the next screen.
 */
package com.drareto.imeichong;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drareto.imeichong.I.DataCallback;
import com.drareto.imeichong.I.IOnClickTimeListener;
import com.drareto.imeichong.I.IbottomBarClickListener;
import com.drareto.imeichong.adapter.WorkingTimeParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.util.ToastUtil;
import com.drareto.imeichong.util.Utils;
import com.drareto.imeichong.view.MainBottomBar;
import com.drareto.imeichong.view.TimeHourSelectView;
import com.drareto.imeichong.vo.Constant;
import com.drareto.imeichong.vo.DayMate;
import com.drareto.imeichong.vo.Log;
import com.drareto.imeichong.vo.RequestVo;
import com.drareto.imeichong.vo.TimeMate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseTimeActivity extends BaseActivity implements View.OnClickListener,
		IOnClickTimeListener {

	private MainBottomBar bar;
	private TimeHourSelectView tsv_timeView0;
	private TimeHourSelectView tsv_timeView1;
	private TimeHourSelectView tsv_timeView2;
	private TimeHourSelectView tsv_timeView3;
	private TimeHourSelectView tsv_timeView4;
	private TimeHourSelectView tsv_timeView5;
	private TimeHourSelectView tsv_timeView6;
	private TimeHourSelectView tsv_timeView7;
	private TimeHourSelectView tsv_timeView8;
	private TimeHourSelectView tsv_timeView9;
	private TimeHourSelectView tsv_timeView10;
	private TimeHourSelectView tsv_timeView11;

	private TextView tv_day01;
	private TextView tv_day02;
	private TextView tv_day03;
	private TextView tv_day04;
	private TextView tv_day05;
	private TextView tv_day06;
	private TextView tv_day07;

	private String addressId = "";
	private String petids = "";// 宠物id
	private String productId = "";// 产品ID

	/**
	 * Day labels in display order; setALLDayData writes to them by list index.
	 */
	private List<TextView> tv_lists;
	/**
	 * Order matters: setOneDayData puts a day's timemates entry j into element j, so this list
	 * defines which view shows which hour.
	 */
	private List<TimeHourSelectView> tsv_lists;

	private Intent intent;
	/**
	 * Stays null until a successful response, and setOneDayData does nothing until then.
	 */
	private List<DayMate> alldayDatas;

	private View viewarr;

	@Override
	protected void findViewById() {
		bar = (MainBottomBar) findViewById(R.id.time_dayBar);

		tsv_timeView0 = (TimeHourSelectView) findViewById(R.id.layuot_timehour0);
		tsv_timeView1 = (TimeHourSelectView) findViewById(R.id.layuot_timehour1);
		tsv_timeView2 = (TimeHourSelectView) findViewById(R.id.layuot_timehour2);
		tsv_timeView3 = (TimeHourSelectView) findViewById(R.id.layuot_timehour3);
		tsv_timeView4 = (TimeHourSelectView) findViewById(R.id.layuot_timehour4);
		tsv_timeView5 = (TimeHourSelectView) findViewById(R.id.layuot_timehour5);
		tsv_timeView6 = (TimeHourSelectView) findViewById(R.id.layuot_timehour6);
		tsv_timeView7 = (TimeHourSelectView) findViewById(R.id.layuot_timehour7);
		tsv_timeView8 = (TimeHourSelectView) findViewById(R.id.layuot_timehour8);
		tsv_timeView9 = (TimeHourSelectView) findViewById(R.id.layuot_timehour9);
		tsv_timeView10 = (TimeHourSelectView) findViewById(R.id.layuot_timehour10);
		tsv_timeView11 = (TimeHourSelectView) findViewById(R.id.layuot_timehour11);
		tsv_lists = new ArrayList<TimeHourSelectView>();
		tsv_lists.add(tsv_timeView0);
		tsv_lists.add(tsv_timeView1);
		tsv_lists.add(tsv_timeView2);
		tsv_lists.add(tsv_timeView3);
		tsv_lists.add(tsv_timeView4);
		tsv_lists.add(tsv_timeView5);
		tsv_lists.add(tsv_timeView6);
		tsv_lists.add(tsv_timeView7);
		tsv_lists.add(tsv_timeView8);
		tsv_lists.add(tsv_timeView9);
		tsv_lists.add(tsv_timeView10);
		tsv_lists.add(tsv_timeView11);

		tv_day01 = (TextView) findViewById(R.id.time_one);
		tv_day02 = (TextView) findViewById(R.id.time_two);
		tv_day03 = (TextView) findViewById(R.id.time_three);
		tv_day04 = (TextView) findViewById(R.id.time_four);
		tv_day05 = (TextView) findViewById(R.id.time_five);
		tv_day06 = (TextView) findViewById(R.id.time_six);
		tv_day07 = (TextView) findViewById(R.id.time_seven);
		tv_lists = new ArrayList<TextView>();
		tv_lists.add(tv_day01);
		tv_lists.add(tv_day02);
		tv_lists.add(tv_day03);
		tv_lists.add(tv_day04);
		tv_lists.add(tv_day05);
		tv_lists.add(tv_day06);
		tv_lists.add(tv_day07);

		viewarr = findViewById(R.id.slidePoint);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.popping_ordertime);
		intent = getIntent();
		// These extras are read under the keys areaid, productid and petid; OnClickTime sends them
		// on under addressId, productId and petids, the keys ChooseGoomerActivity reads.
		addressId = intent.getStringExtra("areaid");
		productId = intent.getStringExtra("productid");
		petids = intent.getStringExtra("petid");
		// A missing or empty address id is only logged; the request below is still sent with it.
		if (addressId == null || addressId.equals("")) {
			Log.e(TAG, "addressid = null ");
		}
	}

	@Override
	protected void processLogic() {
		showLoading();
		TimeMate mTimeMate = new TimeMate();
		// Before any data arrives, the first hour view is given a blank TimeMate so it already has
		// this activity as its listener.
		tsv_timeView0.setData(mTimeMate, this);
		RequestVo vo = new RequestVo();
		vo.requestURL = Constant.URL_WARKINGTIME;
		vo.context = this;
		vo.requestDataMap.put("uin", sp.getString("uin", ""));
		vo.requestDataMap.put("productid", productId);
		vo.requestDataMap.put("addrid", addressId);
		vo.requestDataMap.put("petids", petids);
		vo.jsonParser = new WorkingTimeParser();
		DataCallback<List<DayMate>> callBack = new 

		DataCallback<List<DayMate>>() {

			@Override
			public void processData(final List<DayMate> data,
					boolean paramBoolean, int errorCode) {
				disLoading();
				// A non-zero error code only hides the loading view; no message is shown and the
				// placeholders stay.
				if (errorCode == 0) {
					if (data != null) {
						alldayDatas = data;
						setALLDayData(data);
						setOneDayData(0);

						// The bar callback is set only after a successful load, so day switching
						// can never index into a null alldayDatas.
						bar.setCallBack(new IbottomBarClickListener() {

							@Override
							public void onClickBottomBar(int index, View view) {

								System.out.println("index = " + index);
								setOneDayData(index);

								// Horizontal centre of the tapped tab, with the width halved by
								// integer division: a tab at x 200 with width 91 gives 200 + 45 =
								// 245.
								float x = view.getX() + view.getWidth() / 2;

								CommonUtil.slideView(x, viewarr);
							}
						});

					} else {
						// A success code with no data closes the screen, because there are no days
						// to choose from.
						finish();
						ToastUtil.show(getApplicationContext(), "chooseTime = null");
					}
				}

			}

			@Override
			public void processFail(List<DayMate> data, boolean paramBoolean) {
				// On failure the loading view is hidden and nothing else happens.
				disLoading();
			}
		};

		getDataFromServer(vo, callBack);

	}

	@SuppressWarnings("unused")
	private String convertJson() throws JSONException {
		JSONObject morderInfo = new JSONObject();
		morderInfo.put("areaid", "1");
		JSONObject mJsonProduct = new JSONObject();
		mJsonProduct.put("product", "1,2");
		mJsonProduct.put("petid", "1");
		JSONObject mJsonProduct1 = new JSONObject();
		mJsonProduct.put("product", "2,3");
		mJsonProduct.put("petid", "2");
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(mJsonProduct);
		jsonArray.put(mJsonProduct1);
		morderInfo.put("data", jsonArray);
		String str = morderInfo.toString();
		return str;
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {

	}

	void setALLDayData(List<DayMate> dayMates) {
		for (int i = 0; i < dayMates.size(); i++) {
			DayMate daymate = dayMates.get(i);
			// Only entries 3 up to the last label get weekday text, so the first three labels keep
			// their layout text; with seven days, labels 3, 4, 5 and 6 are set, and any entries
			// past the seventh are ignored.
			if (i > 2 && i < tv_lists.size()) {
				String weekText = Utils.getWeekOfDate(daymate.timestap);
				tv_lists.get(i).setText(weekText);
			}

		}
	}

	/**
	 * 
	 * 
	 * 设置一天数据
	 * 
	 * @param index
	 *            设置那天的数据
	 */
	public void setOneDayData(int index) {
		// Rejects calls before data loads, with an empty list, or past the end: with seven days,
		// index 7 returns here.
		if (alldayDatas == null || !(alldayDatas.size() > 0)||index>=alldayDatas.size()) {
			return;
		}
		DayMate dayMate = alldayDatas.get(index);
		for (int j = 0; j < dayMate.timemates.size(); j++) {
			TimeMate timeMate = dayMate.timemates.get(j);
			// A null hour entry is skipped, so that view keeps the previous day's data. Entries
			// beyond the twelve views are dropped.
			if (timeMate != null&&j<tsv_lists.size()) {
				tsv_lists.get(j).setData(timeMate, this);
			}
		}

	}

	@Override
	public void OnClickTime(long timeStamp) {
		// The extras are renamed here to the keys ChooseGoomerActivity reads, and timeStamp is
		// passed unchanged.
		Intent gooIntent = new Intent(this, ChooseGoomerActivity.class);
		gooIntent.putExtra("timeStamp", timeStamp);
		gooIntent.putExtra("addressId", addressId + "");
		gooIntent.putExtra("petids", petids + "");
		gooIntent.putExtra("productId", productId + "");

		startActivity(gooIntent);

	}
}
