/*
 * Checks that BaseActivity.getDataFromServer reports a connection that cannot be made through
 * processFail and not through processData. A SplashActivity serves as the context, and request
 * waits until either callback has written its outcome.
 */
package com.drareto.imeichong.util;

import static com.drareto.imeichong.Harness.await;
import static org.junit.Assert.assertEquals;

import com.drareto.imeichong.BaseActivity;
import com.drareto.imeichong.Harness;
import com.drareto.imeichong.I.DataCallback;
import com.drareto.imeichong.SplashActivity;
import com.drareto.imeichong.adapter.AllAddressParser;
import com.drareto.imeichong.vo.RequestVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BaseTaskTest {
	/**
	 * A one-element array lets the anonymous callback store a result that the test then reads.
	 */
	private final String[] outcome = new String[1];
	private BaseActivity activity;

	@Before
	public void setUp() {
		Harness.startServer();
		activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	private void request(String url) {
		RequestVo reqVo = new RequestVo();
		reqVo.context = activity;
		reqVo.requestURL = url;
		reqVo.jsonParser = new AllAddressParser();
		reqVo.requestDataMap = new HashMap<String, String>();
		reqVo.requestDataMap.put("uin", "nobody");
		activity.getDataFromServer(reqVo, new DataCallback<Object>() {
			@Override
			public void processData(Object data, boolean paramBoolean, int errorCode) {
				// The error code is recorded so that a wrong path shows what it returned.
				outcome[0] = "data " + errorCode;
			}

			@Override
			public void processFail(Object data, boolean paramBoolean) {
				outcome[0] = "fail";
			}
		});
		// Blocks until one of the two callbacks has run.
		await(() -> outcome[0] != null);
	}

	@Test
	public void anUnreachableServerReachesProcessFail() {
		// The test expects no connection on port 1 of the local host, so only processFail should
		// run.
		request("http://127.0.0.1:1/address/all");
		assertEquals("fail", outcome[0]);
	}
}
