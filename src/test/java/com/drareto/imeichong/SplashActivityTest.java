/*
 * Checks what SplashActivity loads into ImeiChongApplication from BackendServer at start: areas,
 * pet types and two share contents, plus the user's addresses and pets when a user is logged in.
 * The first test also moves the main looper clock forward two seconds and expects the splash to
 * open HomeActivity and finish.
 */
package com.drareto.imeichong;

import static com.drareto.imeichong.Harness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drareto.imeichong.vo.AddressInfoVo;
import com.drareto.imeichong.vo.Pet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void setUp() {
		Harness.startServer();
	}

	@Test
	public void startLoadsTheServersDataAndOpensHome() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		final ImeiChongApplication app = ImeiChongApplication.getInstance();
		// The server supplies four areas and five pet types.
		await(() -> app.Areas.size() == 4 && app.PetTypes.size() == 5
				&& app.ShareContent_me != null && app.ShareContent_order != null);
		assertEquals("朝阳区", app.Areas.get(0).name);
		assertEquals("泰迪", app.PetTypes.get(0).name);
		// The two share contents must differ in their title or their content.
		assertTrue(!app.ShareContent_me.title.equals(app.ShareContent_order.title)
				|| !app.ShareContent_me.content.equals(app.ShareContent_order.content));
		// Nothing is logged in here, so no user data is loaded.
		assertTrue("no user yet", app.userAddresses.isEmpty() && app.userPets.isEmpty());

		// HomeActivity is only checked after two seconds of main-looper time have passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Harness.next(splash, HomeActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void startWithALoggedInUserLoadsItsAddressesAndPets() {
		// The first splash is only created, before the login. The second is set up after
		// Harness.login, and that one loads user 10001's two addresses and two pets.
		Robolectric.buildActivity(SplashActivity.class).create();
		Harness.login("10001");
		Robolectric.buildActivity(SplashActivity.class).setup();
		final ImeiChongApplication app = ImeiChongApplication.getInstance();
		await(() -> app.userAddresses.size() == 2 && app.userPets.size() == 2);
		AddressInfoVo first = app.userAddresses.get(0);
		assertEquals("张先生", first.getUserName());
		Pet pet = app.userPets.get(0);
		assertEquals("豆豆", pet.getName());
	}
}
