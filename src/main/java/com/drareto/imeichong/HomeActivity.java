/*
 * Shows the main screen as sibling pages in one container, making one visible and hiding the rest.
 * The bottom tab bar and the "index" extra (at creation and on onNewIntent) both go through
 * onClickBottomBar to pick the page. processLogic fires two server requests whose callbacks fill
 * the ad gallery and the news list. The news list is kept in a field so item taps can read the
 * link and title. setListener and processLogic use the fields set in findViewById, so that must
 * run first.
 */
package com.drareto.imeichong;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ListView;

import com.drareto.imeichong.I.DataCallback;
import com.drareto.imeichong.I.IbottomBarClickListener;
import com.drareto.imeichong.adapter.ActivityJsonParser;
import com.drareto.imeichong.adapter.HomeImageAdapter;
import com.drareto.imeichong.adapter.NewsJsonParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.util.ToastUtil;
import com.drareto.imeichong.view.MainBottomBar;
import com.drareto.imeichong.vo.ActivityInfoVo;
import com.drareto.imeichong.vo.Constant;
import com.drareto.imeichong.vo.Log;
import com.drareto.imeichong.vo.NewInfoVo;
import com.drareto.imeichong.vo.RequestVo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

import cn.udesk.saas.sdk.activity.UDHelperActivity;

/**
 * 主界面：首页、订单、我的三页，由底部栏切换；extra "index" 选页（1 订单）
 */
public class HomeActivity extends BaseActivity implements IbottomBarClickListener {
	// 订单页的三行：待付款、待确认、待评价
	private static final Class<?>[] ORDER_LISTS = { OrderNopayActivity.class,
			OrderNoConfirmActivity.class, OrderNoCommentActivity.class };
	private ViewGroup container;
	private Gallery viewflow;
	private ListView lv_news;
	private View btn_login;
	/**
	 * Replaced wholesale by the news callback; item taps index it by list position, which lines up
	 * because the title adapter is built from the same list in the same order.
	 */
	private List<NewInfoVo> news = new ArrayList<NewInfoVo>();

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_main);
	}

	@Override
	protected void findViewById() {
		container = (ViewGroup) findViewById(R.id.main_container);
		viewflow = (Gallery) findViewById(R.id.viewflow);
		lv_news = (ListView) findViewById(R.id.listView);
		btn_login = findViewById(R.id.btn_Login_or_reg);
	}

	/**
	 * The orders page (container child 1) is itself a MainBottomBar whose rows open
	 * ORDER_LISTS[row index], so its rows must stay in order: 0 unpaid, 1 awaiting confirmation, 2
	 * awaiting review.
	 */
	@Override
	protected void setListener() {
		((MainBottomBar) findViewById(R.id.bottom_tab_bar)).setCallBack(this);
		((MainBottomBar) container.getChildAt(1))
				.setCallBack(new IbottomBarClickListener() {
					@Override
					public void onClickBottomBar(int id, View view) {
						startActivity(new Intent(HomeActivity.this,
								ORDER_LISTS[id]));
					}
				});
		// Every id here is handled in onClick below and must exist in the layout, because the
		// result of findViewById is used without a null check; me_share_rl shares instead of
		// opening a screen.
		int[] ids = { R.id.home_Project_bookbath, R.id.home_Project_posePet,
				R.id.btn_Login_or_reg, R.id.me_mypet_rl, R.id.me_myaddress_rl,
				R.id.me_mycoupon_rl, R.id.me_share_rl, R.id.me_feedBack_rl };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(HomeActivity.this,
						DisClamerActivity.class);
				intent.putExtra("URI", news.get(position).getLinkURI());
				intent.putExtra("title", news.get(position).getTitle());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic() {
		// With no extra this defaults to 0, the home page.
		onClickBottomBar(getIntent().getIntExtra("index", 0), null);
		getActivities();
		getNews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reads the page from the new intent directly, e.g. arriving again with index 1 switches
		// to the orders page.
		onClickBottomBar(intent.getIntExtra("index", 0), null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 没有登录时才显示登录
		btn_login.setVisibility(sp.getString("uin", "").equals("") ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * 切换页面：0 首页，1 订单，2 我的
	 */
	@Override
	public void onClickBottomBar(int id, View view) {
		// The page index is the child position in container; an id at or past the child count
		// leaves every page hidden.
		for (int i = 0; i < container.getChildCount(); i++) {
			container.getChildAt(i).setVisibility(
					i == id ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 首页的活动广告
	 */
	private void getActivities() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestURL = Constant.URL_ACTIVITY;
		reqVo.jsonParser = new ActivityJsonParser();
		getDataFromServer(reqVo, new DataCallback<List<ActivityInfoVo>>() {
			@Override
			public void processData(List<ActivityInfoVo> data,
					boolean paramBoolean, int errorCode) {
				// Binds ads only on success with at least one item; otherwise the gallery keeps
				// its previous adapter.
				if (errorCode == 0 && data.size() > 0) {
					viewflow.setAdapter(new HomeImageAdapter(HomeActivity.this,
							data));
				}
			}

			@Override
			public void processFail(List<ActivityInfoVo> data,
					boolean paramBoolean) {
				Log.e(TAG, "获得活动失败");
			}
		});
	}

	/**
	 * 首页的资讯列表
	 */
	private void getNews() {
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.requestURL = Constant.URL_NEWS;
		reqVo.jsonParser = new NewsJsonParser();
		getDataFromServer(reqVo, new DataCallback<List<NewInfoVo>>() {
			@Override
			public void processData(List<NewInfoVo> data,
					boolean paramBoolean, int errorCode) {
				if (errorCode != 0)
					return;
				// Kept so the item click listener can map a tapped position back to its link and
				// title.
				news = data;
				List<String> titles = new ArrayList<String>();
				for (NewInfoVo info : data) {
					titles.add(info.getTitle());
				}
				lv_news.setAdapter(new ArrayAdapter<String>(HomeActivity.this,
						android.R.layout.simple_list_item_1, titles));
			}

			@Override
			public void processFail(List<NewInfoVo> data, boolean paramBoolean) {
				Log.e(TAG, "获得资讯失败");
			}
		});
	}

	private void share() {
		// Type 1 shares the app text; CommonUtil.share returns without calling this listener when
		// that text was never loaded.
		CommonUtil.share(1, this, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
				Log.i(TAG, "start");
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {
				// Only status 200 shows a message; other codes are silent.
				if (stCode == 200) {
					ToastUtil.show(context, "分享成功");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Stays null for the share row, so nothing is started for it.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.home_Project_bookbath:
			intent = new Intent(this, OrderBookActivity.class);
			// The bath booking passes its product id as a string extra, which OrderBookActivity
			// reads as "productId".
			intent.putExtra("productId", "2000");
			break;
		case R.id.home_Project_posePet:
			intent = new Intent(this, PetPoseActivity.class);
			break;
		case R.id.btn_Login_or_reg:
			intent = new Intent(this, LoginActivity.class);
			break;
		case R.id.me_mypet_rl:
			intent = new Intent(this, PetManagerActivity.class);
			break;
		case R.id.me_myaddress_rl:
			intent = new Intent(this, AddressAllActivity.class);
			break;
		case R.id.me_mycoupon_rl:
			intent = new Intent(this, AllCouponsActivity.class);
			break;
		case R.id.me_feedBack_rl:
			intent = new Intent(this, UDHelperActivity.class);
			break;
		case R.id.me_share_rl:
			share();
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
}
