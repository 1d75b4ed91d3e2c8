/*
 * Shows the goomers available for one address, product, pet set and start time, and opens a detail
 * screen for the one tapped. The selection arrives as intent extras, processLogic sends it to the
 * engineer endpoint, and the parsed page fills both the list adapter and the date and service-time
 * labels. The adapter is built in setListener, so it must exist before the response comes back.
 * The goomers field holds the same list as the adapter, so a tapped row position can be mapped
 * back to a goomer id. Tapping the change-time image only closes this screen.
 */
package com.drareto.imeichong;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drareto.imeichong.I.DataCallback;
import com.drareto.imeichong.adapter.GoomersAdapter;
import com.drareto.imeichong.adapter.GoomersParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.util.Utils;
import com.drareto.imeichong.vo.Constant;
import com.drareto.imeichong.vo.Goomer;
import com.drareto.imeichong.vo.PageChooseGoomerInfo;
import com.drareto.imeichong.vo.RequestVo;

import java.util.List;

public class ChooseGoomerActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView back;
	private ListView lv_goomers;
	private GoomersAdapter adapter = null;
	private ImageView tv_changTime;
	private View loading;
	private List<Goomer> goomers;
	/**
	 * Read from the same intent extra in both setListener and processLogic, defaulting to 0 when
	 * absent.
	 */
	private long timeStamp;

	private String addressId;
	private String petids;
	private String productId;

	private TextView tv_serverData;

	private TextView tv_serverTime;

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.back);
		loading = findViewById(R.id.loading_big);
		lv_goomers = (ListView) findViewById(R.id.goomers_list);
		tv_changTime = (ImageView) findViewById(R.id.appoint_time_changeTime);
		tv_serverData = (TextView) findViewById(R.id.chooseGoomer_serverData);
		tv_serverTime = (TextView) findViewById(R.id.chooseGoomer_serverTime);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.popping_choosegoomer);
	}

	@Override
	protected void processLogic() {
		showLoading();
		Intent intent = getIntent();
		addressId = intent.getStringExtra("addressId");
		productId = intent.getStringExtra("productId");
		petids = intent.getStringExtra("petids");

		timeStamp = intent.getLongExtra("timeStamp", 0);
		RequestVo reqVo = new RequestVo();
		reqVo.requestURL = Constant.URL_ENGINEER;
		reqVo.context = this;
		reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
		reqVo.requestDataMap.put("productid", productId);
		reqVo.requestDataMap.put("addrid", addressId);
		reqVo.requestDataMap.put("petids", petids);
		// The extra is scaled by 1000 before formatting, so a value of 1500000000 reaches
		// Date2StringHaveTime as 1500000000000, and a missing extra formats 0.
		long time = timeStamp * 1000;
		String starttime = Utils.Date2StringHaveTime(time);
		reqVo.requestDataMap.put("starttime", starttime);

		reqVo.jsonParser = new GoomersParser();
		DataCallback<PageChooseGoomerInfo> callBack = new DataCallback<PageChooseGoomerInfo>() {

			@Override
			public void processData(PageChooseGoomerInfo page, boolean paramBoolean,
					int errorCode) {
				// An error code of 0 is the only success case; a non-zero code and processFail
				// both end with the loading view hidden and the network error shown.
				if (errorCode == 0) {
					// Keeping this reference lets onItemClick read position i from the same list
					// the adapter was given.
					goomers = page.getGoomer();
					adapter.appendData(page.getGoomer());
					setValue(page);
					disLoading();
				} else {
					disLoading();
					showNetError();
				}
			}

			@Override
			public void processFail(PageChooseGoomerInfo page, boolean paramBoolean) {
				disLoading();
				showNetError();
			}
		};
		getDataFromServer(reqVo, callBack);
	}

	private void setValue(PageChooseGoomerInfo page) {
		// A null page leaves both labels with whatever the layout set.
		if (page != null) {
			CommonUtil.setTextViewValue(tv_serverData, page.date);
			tv_serverTime.setText(page.serviceTime);
		}

	}

	@Override
	protected void setListener() {
		timeStamp = getIntent().getLongExtra("timeStamp", 0);
		// The adapter gets the same timestamp that is later forwarded to the detail screen.
		adapter = new GoomersAdapter(this, timeStamp);
		lv_goomers.setAdapter(adapter);
		tv_changTime.setOnClickListener(this);

		lv_goomers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ChooseGoomerActivity.this,
						AboutGoomerActivity.class);
				// The timestamp is forwarded so the detail screen refers to the same slot that was
				// picked before.
				intent.putExtra("goomerId", goomers.get(position).getId());
				intent.putExtra("timeStamp", timeStamp);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View v) {

		if (v == tv_changTime) {
			finish();
		}
	}
}
