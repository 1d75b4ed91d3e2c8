/*
 * Base for order list screens that differ only in the order state they request, which the subclass
 * sets in setStatue. The list reloads on every onResume: without a stored uin the no-data view is
 * shown; otherwise getData builds a fresh adapter and posts uin and state to the order list
 * endpoint. An errorcode of 0 with rows refills the list, and an empty result shows the no-data
 * view. Other codes and failures show the network error view.
 */
package com.drareto.imeichong;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drareto.imeichong.I.DataCallback;
import com.drareto.imeichong.adapter.OrderListAdapter;
import com.drareto.imeichong.adapter.OrderListParser;
import com.drareto.imeichong.vo.Constant;
import com.drareto.imeichong.vo.Order;
import com.drareto.imeichong.vo.RequestVo;

import java.util.List;

public abstract class BaseOrderActivity extends BaseActivity {

	public ListView lv_orders;
	/**
	 * Order state, sent as text (for example, 2 becomes "2"); set by setStatue during
	 * findViewById.
	 */
	protected int statue;
	private OrderListAdapter adapter = null;

	@Override
	public void onClick(View arg0) {
	}

	@Override
	protected void findViewById() {
		lv_orders = (ListView) findViewById(R.id.order_list);
		setStatue();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.merge_content);
	}

	/**
	 * Only sets the waiting state; the load itself starts from onResume, which follows onCreate.
	 */
	@Override
	protected void processLogic() {
		showLoading();
		disNetError();
		disNodata();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		resume();
	}

	public void resume() {
		if (sp.getString("uin", "").equals("")) {
			disLoading();
			showNodata();
		} else {
			getData();
		}
	}

	@Override
	protected void setListener() {
		// adapter is still null at this point; getData creates it and sets it on the list.
		lv_orders.setAdapter(adapter);
		lv_orders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	public abstract void setStatue();

	void getData() {
		showLoading();
		disNetError();
		disNodata();
		// A new adapter for each load replaces the earlier rows on every resume.
		adapter = new OrderListAdapter(this);
		lv_orders.setAdapter(adapter);
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.jsonParser = new OrderListParser();
		reqVo.requestURL = Constant.URL_ORDERlIST;
		reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
		reqVo.requestDataMap.put("state", statue + "");
		getDataFromServer(reqVo, new DataCallback<List<Order>>() {
			@Override
			public void processData(List<Order> data, boolean bRefrshSuc,
					int errorcode) {
				if (errorcode == 0) {
					if (data == null || data.size() <= 0) {
						disLoading();
						showNodata();
					} else {
						disLoading();
						adapter.clearData();
						adapter.appendData(data);
					}
				} else  {
					disLoading();
					showNetError();
				}
			}

			@Override
			public void processFail(List<Order> data, boolean bRefrshSuc) {
				disLoading();
				showNetError();
			}

		});

	}

}
