/*
 * Checks the heater control screen against a test heater. The screen polls the bound heater and
 * maps its status to power, mode, status and temperature images and texts, vibrating 300 ms along
 * the way. It throttles power taps to one per second, applies a boost and toasts when the heater
 * drops off line. It also asks to bind when the account has no heater and falls back to defaults
 * for unreadable status fields.
 */
package com.talvefen.outes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Message;
import android.os.Vibrator;
import android.widget.ImageView;

import com.outes.heater.R;
import com.outes.standin.HeaterStandIn;
import com.talvefen.api.ControlApi;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class HeaterActivityTest extends HostTest {
	private ActivityController<HeaterActivity> controller;
	private HeaterActivity heaterScreen;

	@After
	public void stopPolling() {
		// Pausing stops the screen's polling so it cannot run on into the next test.
		if (controller != null) {
			controller.pause();
		}
	}

	private HeaterStandIn openWithHeater() throws Exception {
		String phone = account("pw1");
		HeaterStandIn heater = boundHeater(phone);
		app().setToken(login(phone, "pw1"));
		open();
		return heater;
	}

	private void open() {
		controller = Robolectric.buildActivity(HeaterActivity.class).setup();
		heaterScreen = controller.get();
	}

	/**
	 * Returns the drawable resource id the image was created from, or 0 when it has none, so tests
	 * can compare against R.drawable ids.
	 */
	private int image(int id) {
		android.graphics.drawable.Drawable drawable = ((ImageView) heaterScreen.findViewById(id)).getDrawable();
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	private void waitForImage(int id, int drawable) {
		waitFor(() -> image(id) == drawable);
	}

	@Test
	public void showsStatusAndTogglesPower() throws Exception {
		HeaterStandIn heater = openWithHeater();
		// Waits for the first status poll to switch the power button on.
		waitForImage(R.id.btn_heat, R.drawable.btn_power_on);
		assertEquals(heater.id, app().getBoundDeviceId());
		assertEquals(1, app().getState());
		assertEquals(R.drawable.yun_conneted, image(R.id.btn_yun));
		assertEquals(R.drawable.auto_mode, image(R.id.current_mode));
		assertEquals(R.drawable.heat_status, image(R.id.current_status));
		assertEquals("55", text(heaterScreen, R.id.setting_temperature));
		// The set temperature must be 55; the current one only has to be at least 20.
		assertTrue(Integer.parseInt(text(heaterScreen, R.id.current_temperature)) >= 20);
		Vibrator vibrator = (Vibrator) heaterScreen.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(300, shadowOf(vibrator).getMilliseconds());

		click(heaterScreen, R.id.btn_heat);
		// The second tap comes within a second, so it is refused with a toast and only the first
		// turns power off.
		click(heaterScreen, R.id.btn_heat);
		assertEquals("请1秒后再操作！", toast());
		waitForImage(R.id.btn_heat, R.drawable.btn_power_off);
		assertEquals(R.drawable.poweroff_status, image(R.id.current_status));
		// Checks that the off command reached the heater itself, not just the screen.
		assertTrue(heater.report("0").startsWith("0,0,"));
		// Waits past the one-second throttle so the next tap is accepted.
		Thread.sleep(1000);
		click(heaterScreen, R.id.btn_heat);
		waitForImage(R.id.btn_heat, R.drawable.btn_power_on);
	}

	@Test
	public void boostMakesAWarmHeaterHeat() throws Exception {
		HeaterStandIn heater = openWithHeater();
		String token = app().getToken();
		// Changes the heater through ControlApi, outside the screen, until the screen shows the
		// warm status.
		ControlApi.controlSensor(token, heater.id, "12", "1", "10");
		ControlApi.controlSensor(token, heater.id, "11", "1", "20");
		waitForImage(R.id.current_status, R.drawable.warm_status);
		ControlApi.controlSensor(token, heater.id, "11", "1", "60");
		// After one more change, the boost button must bring the status to heat with a set
		// temperature of 60.
		click(heaterScreen, R.id.btn_enforce);
		waitForImage(R.id.current_status, R.drawable.heat_status);
		assertEquals("60", text(heaterScreen, R.id.setting_temperature));
	}

	@Test
	public void offlineToastsOnceAndNoHeaterAsksToBind() throws Exception {
		HeaterStandIn heater = openWithHeater();
		waitForImage(R.id.btn_yun, R.drawable.yun_conneted);
		// Taking the heater off line must bring the offline toast and the disconnected cloud icon,
		// and must set offlineToastShown.
		heater.online = false;
		waitForToast("设备不在线，请检查您的设备！");
		assertEquals(R.drawable.yun_unconneted, image(R.id.btn_yun));
		assertTrue(heaterScreen.offlineToastShown);
		// Stops the first screen's polling before the second screen opens.
		controller.pause();

		// A new account with no heater: the screen must ask to bind and record state 0.
		app().setToken(login(account("pw1"), "pw1"));
		open();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("您还未绑定热水器，请到设置页面绑定热水器！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, app().getState());
	}

	@Test
	public void failedDeviceListShowsOfflineAndUnreadableFieldsShowDefaults() throws Exception {
		// An invalid token makes the device list request fail.
		app().setToken("expired");
		open();
		waitForToast("设备不在线，请检查您的设备！");
		assertEquals(R.drawable.yun_unconneted, image(R.id.btn_yun));
		assertEquals(3, app().getState());
		// Polling stops so the hand-fed statuses below are not overwritten by a poll.
		controller.pause();
		// Here the second field is empty and the rest are missing; the screen must show the
		// asserted defaults rather than fail.
		heaterScreen.updateStatus(Message.obtain(null, 100, "1,,Shr"));
		assertEquals(R.drawable.energy_saving_mode, image(R.id.current_mode));
		assertEquals(R.drawable.btn_power_off, image(R.id.btn_heat));
		assertEquals("21", text(heaterScreen, R.id.current_temperature));
		assertEquals("55", text(heaterScreen, R.id.setting_temperature));
		// A fourth field of 48.6 appears as set temperature 49, so it is rounded, not cut; the
		// current temperature reads 21 again.
		heaterScreen.updateStatus(Message.obtain(null, 100, "0,3,Ope,48.6"));
		assertEquals(R.drawable.breakdown_status, image(R.id.current_status));
		assertEquals("21", text(heaterScreen, R.id.current_temperature));
		assertEquals("49", text(heaterScreen, R.id.setting_temperature));
	}
}
