package cn.udesk.saas.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.udesk.saas.sdk.R;

public class UDIMActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.udesk_activity_im);
	}
}
