// Stand-in for the Ping++ payment SDK (vendor jar, not served by any registry), a billing service.
// It takes no payment: it answers every charge with pay_result "fail" (unpaid), unless a test's
// own call to answerNext sets another answer for the next charge.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
	public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
	private static String nextResult = "fail";

	/** for tests only: the answer to the next charge */
	public static void answerNext(String payResult) {
		nextResult = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String charge = getIntent().getStringExtra(EXTRA_CHARGE);
		Intent result = new Intent();
		result.putExtra("pay_result", charge == null ? "invalid" : nextResult);
		result.putExtra("error_msg", charge == null ? "no charge" : "");
		result.putExtra("extra_msg", "");
		nextResult = "fail";
		setResult(RESULT_OK, result);
		finish();
	}
}
