/*
 * Checks the about screen's four entries under Robolectric. The service number asks for
 * confirmation and then places a call, and the home page opens a browser view intent. The help and
 * app-about rows start their activities, each of which loads a bundled asset page into a WebView
 * and finishes on back.
 */
package com.talvefen.outes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.outes.heater.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AboutActivityTest extends HostTest {

	/**
	 * Builds the target activity directly rather than from the captured intent, since only its
	 * initial page load and its back button matter here.
	 */
	private void opensPage(Class<? extends Activity> type, int webView, String page) {
		Activity screen = Robolectric.buildActivity(type).setup().get();
		assertEquals("file:///android_asset/" + page, shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl());
		click(screen, R.id.title_back);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void fourEntries() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		click(about, R.id.service_telephone);
		// Confirms the call dialog; the call intent is read only after this press.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// getNextStartedActivity removes the intent from the queue, so each later read sees only
		// what the next click started.
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		click(about, R.id.home_page);
		Intent home = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, home.getAction());
		assertEquals("http", home.getData().getScheme());

		click(about, R.id.user_help);
		assertEquals(UserHelpActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		click(about, R.id.about_app);
		assertEquals(AppAboutActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		opensPage(UserHelpActivity.class, R.id.help_webview, "help.html");
		opensPage(AppAboutActivity.class, R.id.about_webview, "about.html");
	}
}
