/*
 * Checks where the launcher goes, based on the token saved in TALVEFEN-OUTES. An empty token opens
 * the login screen, and a valid one with no heater opens FindActivity with hasLogin set. Once a
 * heater is bound, it opens MainActivity and leaves the device id and token in the app.
 */
package com.talvefen.outes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.outes.standin.HeaterStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends HostTest {

	private Intent startWith(String token) {
		// commit writes the token before the screen that reads it is built.
		app().getSharedPreferences("TALVEFEN-OUTES", Context.MODE_PRIVATE).edit().putString("token", token).commit();
		return waitForStarted(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
	}

	@Test
	public void withoutTokenOpensLogin() {
		assertEquals(LoginActivity.class.getName(), startWith("").getComponent().getClassName());
	}

	@Test
	public void withTokenOpensMainOrFindByBoundHeater() throws Exception {
		String phone = account("secret1");
		String token = login(phone, "secret1");
		Intent find = startWith(token);
		assertEquals(FindActivity.class.getName(), find.getComponent().getClassName());
		assertTrue(find.getBooleanExtra("hasLogin", false));

		HeaterStandIn heater = boundHeater(phone);
		assertEquals(MainActivity.class.getName(), startWith(token).getComponent().getClassName());
		assertEquals(heater.id, app().getBoundDeviceId());
		assertEquals(token, app().getToken());
	}
}
