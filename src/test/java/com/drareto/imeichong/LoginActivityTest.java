/*
 * Robolectric tests for LoginActivity's SMS-code login. sendCode presses the send button, waits
 * for the sent toast and reads the code back through BackendServer.lastCode. The tests then log in
 * with that code, or with a wrong one, and check the uin saved in the activity's preferences.
 */
package com.drareto.imeichong;

import static com.drareto.imeichong.Harness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.drareto.imeichong.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * Each test assigns it before enter, sendCode or uin runs.
	 */
	private LoginActivity login;

	@Before
	public void setUp() {
		Harness.startServer();
	}

	private void enter(String mobile, String code) {
		((EditText) login.findViewById(R.id.loginMobile)).setText(mobile);
		((EditText) login.findViewById(R.id.login_verCode)).setText(code);
	}

	/** 发验证码，等服务器应答，返回它（代替短信） */
	private String sendCode(String mobile) {
		enter(mobile, "");
		login.findViewById(R.id.btn_send_verification).performClick();
		await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		return BackendServer.lastCode(mobile);
	}

	private String uin() {
		// An empty string means no uin was saved.
		return login.sp.getString("uin", "");
	}

	@Test
	public void loginFromTheMePanelStoresTheUinAndLoadsAddressesAndPets() {
		HomeActivity home = HomeActivityTest.home();
		home.findViewById(R.id.btn_Login_or_reg).performClick();
		login = Harness.next(home, LoginActivity.class);
		// The argument sendCode runs first and leaves the code field empty; enter then fills in
		// the real code.
		enter("13800138000", sendCode("13800138000"));
		login.findViewById(R.id.btn_login).performClick();
		final ImeiChongApplication app = ImeiChongApplication.getInstance();
		// Login is complete only once the screen finishes and both the addresses and the pets of
		// that account have been loaded into the application.
		await(() -> login.isFinishing() && !app.userAddresses.isEmpty() && !app.userPets.isEmpty());
		assertEquals("10001", uin());
	}

	@Test
	public void loginRefusesABadMobileAnEmptyCodeAndAWrongCode() {
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		enter("1380013800", "");
		login.findViewById(R.id.btn_send_verification).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// A 10-digit mobile is refused before any request, so the server never issued a code for
		// it.
		assertNull(BackendServer.lastCode("1380013800"));

		// A clock-derived 139 number with eight more digits, so no earlier run has a code for it;
		// floorMod keeps the digits non-negative.
		String mobile = String.format("139%08d", Math.floorMod(System.nanoTime(), 100000000L));
		String code = sendCode(mobile);
		// The code field is still empty from sendCode.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		// Adding one modulo 10000 gives a code that always differs but keeps four digits; 9999
		// becomes 0000.
		enter(mobile, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
		login.findViewById(R.id.btn_login).performClick();
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", uin());
		assertFalse(login.isFinishing());
	}
}
