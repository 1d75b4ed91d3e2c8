/*
 * Shows the server page page/beauty.html in a WebView and lets that page start a booking.
 * JavaScript can call clickBook on the object registered as "PetPoseActivity", which opens
 * OrderBookActivity with productId "2000". Links clicked in the page load in the same WebView.
 */
package com.drareto.imeichong;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PetPoseActivity extends BaseActivity {
	WebView	webview	= null;
	Handler mhander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
		}
	};
	
	@JavascriptInterface 
	@Override
	protected void findViewById() {
		String uri = com.drareto.imeichong.vo.Constant.SERVER + "page/beauty.html";
		webview = (WebView) findViewById(R.id.disClaimer_WV);
		webview.loadUrl(uri);
		webview.getSettings().setJavaScriptEnabled(false);
		webview.getSettings().setSupportMultipleWindows(false);
		webview.setWebViewClient(new MyWebViewClient());
		// JavaScript ends up enabled, which the page needs in order to call the clickBook bridge.
		webview.getSettings().setJavaScriptEnabled(true);
    	webview.addJavascriptInterface(new Object(){
    		@JavascriptInterface
    		public void clickBook(){
    			// Bridge methods run off the main thread; posting to mhander, created on the main
    			// thread with the activity, moves the startActivity call onto it.
    			mhander.post(new Runnable() {
    				public void run() {
    					Intent intent2 = new Intent(PetPoseActivity.this, OrderBookActivity.class);
    					intent2.putExtra("productId", "2000");
    			     	startActivity(intent2);
    				}
    			});
    		}
    	}, "PetPoseActivity");
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_posepet);
	}


	

	@Override
	protected void processLogic() {
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {

	}
	
	//Web视图
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	// Loading the URL here and returning true keeps every navigation inside this WebView
        	// rather than handing it to another app.
        	view.loadUrl(url);
            return true;
        }
    }

}
