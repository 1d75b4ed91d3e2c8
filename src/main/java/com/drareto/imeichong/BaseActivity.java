/*
 * Supplies the shared skeleton for the app's screens. onCreate hides the title bar, opens the
 * "imeichongconfig" preferences, then calls the subclass hooks in a fixed order: layout, view
 * lookup, listeners, then logic. It also looks up the optional loading, network-error and no-data
 * overlays and the back and title views by shared ids, with null checks so layouts may omit any of
 * them. getDataFromServer runs a BaseTask on the shared thread pool and routes its result messages
 * through BaseHandler to a DataCallback.
 */
package com.drareto.imeichong;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.drareto.imeichong.I.DataCallback;
import com.drareto.imeichong.util.BaseTask;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.util.ThreadPoolManager;
import com.drareto.imeichong.vo.RequestVo;

import pl.droidsonroids.gif.GifImageView;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
	/**
	 * Taken from the runtime class, so each subclass logs under its own name.
	 */
	protected String TAG = getClass().getSimpleName();
	public SharedPreferences sp;
	protected Context context;
	public View back;
	protected TextView textShopCarNum;
	protected ProgressDialog progressDialog;
	protected int activityCase;
	protected ThreadPoolManager pool = ThreadPoolManager.getInstance();
	ImageLoader imageLoader;
	public View loading, no_data, net_error;
	public GifImageView gif_loading;
	private TextView title_tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content view is set, which is why it comes before initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Uses the application context, so it outlives this activity.
		context = getApplicationContext();
		sp = getSharedPreferences("imeichongconfig",
				Context.MODE_PRIVATE);
		imageLoader = ((ImeiChongApplication) getApplication()).loader;
		initView();
	}

	public void showLoading() {
		if (loading != null) {
			loading.setVisibility(View.VISIBLE);
		}
	}

	public void disLoading() {
		if (loading != null) {
			loading.setVisibility(View.INVISIBLE);
		}
	}

	public void showNetError() {
		if (net_error != null) {
			net_error.setVisibility(View.VISIBLE);
		}
	}

	public void disNetError() {
		if (net_error != null) {
			net_error.setVisibility(View.INVISIBLE);
		}
	}

	public void showNodata() {
		if (no_data != null) {
			no_data.setVisibility(View.VISIBLE);
		}
	}

	public void disNodata() {
		if (no_data != null) {
			no_data.setVisibility(View.INVISIBLE);
		}
	}

	public int getLoadingVisibility() {
		// An absent overlay reports INVISIBLE, the same as a hidden one.
		return loading != null ? loading.getVisibility() : View.INVISIBLE;
	}

	public int getNodataVisibility() {
		return no_data != null ? no_data.getVisibility() : View.INVISIBLE;
	}

	public int getNetErrorVisibility() {
		return net_error != null ? net_error.getVisibility() : View.INVISIBLE;
	}

	/**
	 * 加载布局文件
	 */
	protected abstract void loadViewLayout();

	/**
	 * 加载id
	 */
	protected abstract void findViewById();

	/**
	 * 监听事件
	 */
	protected abstract void setListener();

	/**
	 * 处理业务
	 */
	protected abstract void processLogic();

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		// The layout has to be set before the lookups below can find views. Subclass fields set in
		// findViewById are therefore ready by the time setListener and processLogic run.
		loadViewLayout();
		findViewById();
		loading = findViewById(R.id.loading_big);
		net_error = findViewById(R.id.net_error);
		no_data = findViewById(R.id.no_data);
		back = findViewById(R.id.back);
		title_tv = (TextView) findViewById(R.id.title);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickback();
				}
			});
		}
		// All overlays start hidden; processLogic may show them again right after.
		disLoading();
		disNetError();
		disNodata();
		setListener();
		processLogic();
	}
	
	public void setTitle(String title) {
		if (title_tv != null) title_tv.setText(title);
	}

	/**
	 * Subclasses can override this to change what the shared back view does.
	 */
	public void onClickback() {
		finish();
	}

	public void getDataFromServer(RequestVo reqVo, DataCallback callBack) {
		// The handler is created on the calling thread, normally the main one, so callbacks run
		// there and may update views.
		Handler handler = new BaseHandler(this, callBack, reqVo);
		BaseTask taskThread = new BaseTask(this, reqVo, handler);
		pool.addTask(taskThread);
	}

	class BaseHandler extends Handler {
		private Context context;
		private DataCallback callBack;
		private RequestVo reqVo;

		public BaseHandler(Context context, DataCallback callBack,
				RequestVo reqVo) {
			this.context = context;
			this.callBack = callBack;
			this.reqVo = reqVo;
		}

		@Override
		public void handleMessage(Message msg) {
			// Code 1 passes arg1 to processData as the error code. Codes -2 and 2 both call
			// processFail, and 2 also shows a network error dialog. Code 503 only shows a server
			// error dialog and does not call back. Any other value is ignored.
			switch (msg.what) {
			case 1:
				callBack.processData(msg.obj, true, msg.arg1);
				break;
			case -2:
				callBack.processFail(msg.obj, true);
				break;
			case 2:
				callBack.processFail(msg.obj, true);
				CommonUtil.showInfoDialog(context,
						getString(R.string.net_error));
				break;
			case 503:
				CommonUtil.showInfoDialog(context,
						getString(R.string.net_serverError));
				break;
			}
		}
	}
}
