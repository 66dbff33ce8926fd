/*
 * Base for the activity tests. It starts the test cloud before each test and runs under
 * HostRunner. Its static helpers drive views, drain the main looper and poll for conditions that
 * the app's background threads bring about. They also create accounts, bound heaters and login
 * tokens through the test cloud and the app's own LoginApi.
 */
package com.talvefen.outes.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.outes.standin.CloudStandIn;
import com.outes.standin.HeaterStandIn;
import com.outes.standin.HostRunner;
import com.talvefen.api.LoginApi;
import com.talvefen.outes.application.MyApp;
import com.talvefen.util.Md5Util;

import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Runs the app in Robolectric against the stand-ins in stubs/, started once per run. */
@RunWith(HostRunner.class)
public abstract class HostTest {
	/**
	 * Static so the static helpers can reach it; reassigned before every test.
	 */
	static CloudStandIn cloud;

	@Before
	public void startStandIns() throws Exception {
		cloud = CloudStandIn.start();
		// Gives every media source a default MediaInfo, since Robolectric's MediaPlayer fails on
		// sources it knows nothing about.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	static MyApp app() {
		return (MyApp) RuntimeEnvironment.getApplication();
	}

	/** Lets the app's threads and the main looper run until the condition holds. */
	static void waitFor(BooleanSupplier condition) {
		// Gives up after 20 seconds. Each round idles the main looper so posted work runs, then
		// sleeps 20 ms so other threads can progress.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitForToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling runs whatever the click posted to the main looper, so purely local results can be
		// asserted straight away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void press(android.app.AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static Intent waitForStarted(Activity activity) {
		Intent[] next = new Intent[1];
		// The array lets the lambda keep the intent it consumed, because getNextStartedActivity
		// removes it from the queue.
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	static String newPhone() {
		// Always 11 digits: "1" followed by 3000000000 plus up to 999999998; for example, nextInt
		// giving 123 yields "13000000123".
		return "1" + (3000000000L + new Random().nextInt(999999999));
	}

	/** A new account on the cloud stand-in, as registering leaves it. */
	static String account(String password) {
		String phone = newPhone();
		// The test cloud receives the MD5 hash, not the plain password.
		cloud.register(phone, Md5Util.md5(password));
		return phone;
	}

	/** A heater that is on line and bound to the account. */
	static HeaterStandIn boundHeater(String phone) {
		HeaterStandIn heater = new HeaterStandIn();
		cloud.online(heater);
		// The name uses the first four characters of the id, so the id must have at least four.
		cloud.add(phone, heater.id, "OUTES-" + heater.id.substring(0, 4));
		return heater;
	}

	/** Logs in through the app's LoginApi and returns the token cut from the page. */
	static String login(String phone, String password) throws Exception {
		String page = LoginApi.login(phone, password);
		// Takes the text between "token:" (six characters, hence +6) and the first "<br/>", so the
		// page must contain both markers.
		return page.substring(page.indexOf("token:") + 6, page.indexOf("<br/>"));
	}
}
