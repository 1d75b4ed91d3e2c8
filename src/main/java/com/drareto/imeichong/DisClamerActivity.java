/*
 * Shows a web page in a WebView, taking the address from the "URI" extra and the screen title from
 * the "title" extra. Page script can call clickOnAndroid on the object registered as "demo", which
 * opens OrderBookActivity with productId "2000". Links clicked in the page load in the same
 * WebView.
 */
package com.drareto.imeichong;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DisClamerActivity extends BaseActivity {

	/**
	 * Built on the activity's thread, so runnables posted here run on that thread; its message
	 * handler does nothing.
	 */
	Handler mhander = new Handler() {
		public void handleMessage(Message msg) {

		};
	};

	WebView webview = null;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_disclaimer);
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void processLogic() {

		Intent intent = getIntent();
		String uri = intent.getStringExtra("URI");

		String title = intent.getStringExtra("title");
		this.setTitle(title);

		webview = (WebView) findViewById(R.id.disClaimer_WV);

		webview.loadUrl(uri);

		webview.getSettings().setJavaScriptEnabled(false);
		webview.getSettings().setSupportMultipleWindows(false);
		// 设置WebViewClient类
		webview.setWebViewClient(new MyWebViewClient());
		// This later call overrides the setJavaScriptEnabled(false) above, so script is on when
		// the bridge is registered.
		webview.getSettings().setJavaScriptEnabled(true);
		// 在js中调用本地java方法
		webview.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickOnAndroid() {
				// Bridge calls arrive on a WebView background thread, so the activity start is
				// posted to the handler.
				mhander.post(new Runnable() {
					public void run() {
						Intent imIntent = new Intent(DisClamerActivity.this,
								OrderBookActivity.class);
						imIntent.putExtra("productId", "2000");
						startActivity(imIntent);
					}
				});
			}
		}, "demo");
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {

	}

	private class MyWebViewClient extends WebViewClient {

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
			// 加载网页
			view.loadUrl(url);
			return true;
		}

	}
}
