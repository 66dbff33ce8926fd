/*
 * Tests the settings screen against a HeaterStandIn reached through CloudStandIn. openWithHeater
 * logs in and binds a heater, then waits for the first values to show. The tests move the seek
 * bars and pick periods in the time dialog. They check both the screen and heater.report("1"),
 * whose text is mode, upper, lower and the three periods, separated by commas. The controller is
 * kept so that each test's screen can be paused when the test ends.
 */
package com.talvefen.outes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Message;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TimePicker;

import com.outes.heater.R;
import com.outes.standin.HeaterStandIn;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingActivityTest extends HostTest {
	private ActivityController<SettingActivity> controller;
	private SettingActivity setting;
	private HeaterStandIn heater;

	@After
	public void stopPolling() {
		// Pauses the screen opened by openWithHeater so that its work stops before the next test.
		controller.pause();
	}

	/** The heater screen leaves token, device id and connect state in MyApp. */
	private void openWithHeater() throws Exception {
		String phone = account("pw1");
		heater = boundHeater(phone);
		app().setToken(login(phone, "pw1"));
		app().setBoundDeviceId(heater.id);
		app().setState(1);
		controller = Robolectric.buildActivity(SettingActivity.class).setup();
		setting = controller.get();
		// Waits until the first period text is filled, so the assertions see the heater's values
		// and not the empty layout.
		waitFor(() -> !text(setting, R.id.work1_text).isEmpty());
	}

	private boolean checked(int id) {
		return ((RadioButton) setting.findViewById(id)).isChecked();
	}

	/**
	 * SeekBar.setProgress does not call onStopTrackingTouch, and the screen acts on release, so
	 * the listener is called by hand.
	 */
	private void release(int id, int progress) {
		SeekBar bar = (SeekBar) setting.findViewById(id);
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	/**
	 * Sets the start to startHour:00 and the end to endHour:30, so pickPeriod(row, 7, 9) gives
	 * 07:00-09:30.
	 */
	private void pickPeriod(int row, int startHour, int endHour) {
		click(setting, row);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TimePicker) dialog.findViewById(R.id.start_time_picker)).setCurrentHour(startHour);
		((TimePicker) dialog.findViewById(R.id.start_time_picker)).setCurrentMinute(0);
		((TimePicker) dialog.findViewById(R.id.end_time_picker)).setCurrentHour(endHour);
		((TimePicker) dialog.findViewById(R.id.end_time_picker)).setCurrentMinute(30);
		dialog.findViewById(R.id.picker_btn_enter).performClick();
	}

	@Test
	public void showsAndChangesSettings() throws Exception {
		openWithHeater();
		// These are HeaterStandIn's defaults: upper 55, lower 45, periods 06:00-08:00 and
		// 18:00-22:00, and mode 0, which shows as the auto radio.
		assertEquals("当前版本：   1.0", text(setting, R.id.app_version));
		assertEquals("06:00-08:00", text(setting, R.id.work1_text));
		assertEquals("18:00-22:00", text(setting, R.id.work2_text));
		assertEquals("55", text(setting, R.id.high_temperature));
		assertEquals("45", text(setting, R.id.low_temperature));
		assertTrue(checked(R.id.radio_auto_mode));

		click(setting, R.id.radio_saving_mode);
		// Saving mode reaches the heater as mode 1.
		waitFor(() -> heater.report("1").startsWith("1,"));
		// As these expectations show, the high bar reads progress plus 40 (25 gives 65) and the
		// low bar reads progress plus 30 (20 gives 50). report prints the values with one decimal.
		release(R.id.seek_high_temperature, 25);
		waitFor(() -> heater.report("1").startsWith("1,65.0,45.0,"));
		release(R.id.seek_low_temperature, 20);
		waitFor(() -> heater.report("1").startsWith("1,65.0,50.0,"));
		pickPeriod(R.id.work3_layout, 7, 9);
		waitFor(() -> "07:00-09:30".equals(text(setting, R.id.work3_text)));
		assertTrue(heater.report("1").endsWith(",07:00-09:30"));
		assertEquals("65", text(setting, R.id.high_temperature));
		assertEquals("50", text(setting, R.id.low_temperature));
		assertTrue(checked(R.id.radio_saving_mode));
	}

	@Test
	public void temperatureBarsAndPeriodsKeepTheirOrder() throws Exception {
		openWithHeater();
		// Progress 5 would give 45, not above the lower 45, so the screen refuses it and puts 47
		// instead, which the heater then reports.
		release(R.id.seek_high_temperature, 5);
		assertEquals("上限温度不能小于下限温度！", toast());
		assertEquals("47", text(setting, R.id.high_temperature));
		waitFor(() -> heater.report("1").startsWith("0,47.0,45.0,"));
		// Progress 30 would give 60, above the upper 47, so the lower stays at 45.
		release(R.id.seek_low_temperature, 30);
		assertEquals("下限温度不能大于上限温度！", toast());
		assertEquals("45", text(setting, R.id.low_temperature));
		// A valid high value is still taken after the refusals: 16 gives 56.
		release(R.id.seek_high_temperature, 16);
		assertEquals("56", text(setting, R.id.high_temperature));

		// A start of 09:00 after an end of 08:30 is refused, and the old period stays.
		pickPeriod(R.id.work1_layout, 9, 8);
		assertEquals("开始时间不能大于结束时间！", toast());
		assertEquals("06:00-08:00", text(setting, R.id.work1_text));
	}

	@Test
	public void emptyAndUnreadableFieldsShowDefaults() throws Exception {
		openWithHeater();
		// Paused first, so the fields asserted come from the message fed below.
		controller.pause();
		// A what of 202 carrying mode 1, an unreadable upper, an empty lower and only one period.
		// The two bad temperatures show 55 and 45, the missing second period shows 00:00-00:00,
		// and mode 1 checks the saving radio.
		setting.handleSettingsMessage(Message.obtain(null, 202, "1,Ope,,07:00-09:00"), true);
		assertEquals("55", text(setting, R.id.high_temperature));
		assertEquals("45", text(setting, R.id.low_temperature));
		assertEquals("07:00-09:00", text(setting, R.id.work1_text));
		assertEquals("00:00-00:00", text(setting, R.id.work2_text));
		assertTrue(checked(R.id.radio_saving_mode));
	}
}
