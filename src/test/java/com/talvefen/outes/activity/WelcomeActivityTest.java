package com.talvefen.outes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends HostTest {

	private Intent startWith(String token) {
		app().getSharedPreferences("TALVEFEN-OUTES", Context.MODE_PRIVATE).edit().putString("token", token).commit();
		return waitForStarted(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
	}

	@Test
	public void withoutTokenOpensLogin() {
		assertEquals(LoginActivity.class.getName(), startWith("").getComponent().getClassName());
	}
}
