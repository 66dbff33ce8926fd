/*
 * Exercises binding a heater over Wi-Fi with a test cloud and test heater. The phone's current
 * SSID and scan results are set on the shadow WifiManager, and a scan finds a heater-named
 * network. The user goes to Wi-Fi settings to join it, then enters home-network credentials that
 * the screen sends to the heater, after which the cloud lists it as bound. Failure paths cover
 * empty fields, no heater reachable, heaters that hang up mid set-up, no heater network found, and
 * unbinding that succeeds or fails.
 */
package com.talvefen.outes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.outes.heater.R;
import com.outes.standin.HeaterStandIn;
import com.talvefen.api.EditDeviceApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

public class FindActivityTest extends HostTest {
	private ActivityController<FindActivity> controller;
	private FindActivity find;
	private String phone;

	/**
	 * Serves a fresh default heater after each test, because several tests replace it with a
	 * hanging-up heater or remove it with serve(null).
	 */
	@After
	public void putAHeaterInRange() throws Exception {
		HeaterStandIn.serve(new HeaterStandIn());
	}

	/**
	 * Registers an account, optionally binds a heater to it, logs in and opens the screen with the
	 * hasLogin extra. It then waits for the bind or unbind panel, which appears asynchronously.
	 */
	private void open(boolean bound, boolean hasLogin) throws Exception {
		phone = account("pw1");
		if (bound) {
			boundHeater(phone);
		}
		app().setToken(login(phone, "pw1"));
		controller = Robolectric.buildActivity(FindActivity.class, new Intent().putExtra("hasLogin", hasLogin)).setup();
		find = controller.get();
		waitFor(() -> shown(find, bound ? R.id.unbind_heater : R.id.bind_heater));
	}

	private void phoneOn(String ssid) {
		WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// SSIDs are passed with quotes, as WifiInfo reports them.
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi).setConnectionInfo(info);
	}

	/** Taps the given button, which scans; the phone sees these networks. */
	private void scan(int button, String... ssids) {
		List<ScanResult> results = new ArrayList<>();
		for (String ssid : ssids) {
			results.add(ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[WPA2]", -50, 2412));
		}
		shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
		click(find, button);
		// The scan-results broadcast is sent by hand, and only when the tap left the search panel
		// (start_find) showing.
		if (shown(find, R.id.start_find)) {
			app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		}
	}

	/** From the found dialog through the Wi-Fi settings to the home network form. */
	private EditText joinHeaterNetwork() {
		// Starts on the home network so the later form is prefilled with its name, with the quotes
		// stripped.
		phoneOn("\"HomeNet\"");
		// Only the second network has a heater name; the other shows that unrelated networks are
		// passed over.
		scan(R.id.btn_bind, "Cafe", "OUTES-7F3A");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(((android.widget.TextView) dialog.findViewById(R.id.tvTextToast)).getText().toString().contains("“OUTES-7F3A”"));
		dialog.findViewById(R.id.dialog_btn_enter).performClick();
		Intent settings = shadowOf(find).getNextStartedActivity();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
		phoneOn("\"OUTES-7F3A\"");
		// The phone is switched to the heater network, then settings returns RESULT_CANCELED.
		// Success must therefore follow from the connected SSID, not from the result code.
		shadowOf(find).receiveResult(settings, Activity.RESULT_CANCELED, null);
		assertTrue(shown(find, R.id.find_success));
		click(find, R.id.btn_connect_internet);
		assertEquals("HomeNet", text(find, R.id.wifi_ssid));
		return (EditText) find.findViewById(R.id.wifi_password);
	}

	@Test
	public void bindsAHeaterThroughItsWifi() throws Exception {
		HeaterStandIn heater = new HeaterStandIn();
		HeaterStandIn.serve(heater);
		open(false, true);
		EditText password = joinHeaterNetwork();
		((CheckBox) find.findViewById(R.id.show_password)).setChecked(true);
		assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		password.setText("home-secret");
		click(find, R.id.btn_config_wifi);
		// The bound panel appears only after the heater has taken the credentials and the binding
		// completes in the background.
		waitFor(() -> shown(find, R.id.server_internet));
		assertEquals("热水器已经绑定", text(find, R.id.pageTitle));
		assertEquals("HomeNet", heater.homeSsid);
		assertEquals("home-secret", heater.homePassword);
		assertEquals(heater.id, app().getBoundDeviceId());
		// The cloud now lists exactly one device of this type for the account.
		assertEquals(1, com.talvefen.api.DeviceApi.getDevicesByType(app().getToken(), "list", 10004).size());
		click(find, R.id.btn_enjoy);
		assertEquals(MainActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyWifiFieldsAndUnreachableHeaterFail() throws Exception {
		// With hasLogin false, back after a failure finishes without starting anything; with
		// hasLogin true, back opens MainActivity instead.
		open(false, false);
		EditText password = joinHeaterNetwork();
		// The password is still empty, so the local check toasts at once.
		click(find, R.id.btn_config_wifi);
		assertEquals("请输入无线网络名称和密码！", toast());
		// With no heater served, the set-up reaches nothing and ends on server_not_find.
		HeaterStandIn.serve(null);
		password.setText("home-secret");
		click(find, R.id.btn_config_wifi);
		waitFor(() -> shown(find, R.id.server_not_find));
		assertEquals("热水器绑定失败", text(find, R.id.pageTitle));
		// Retry returns to the search panel.
		click(find, R.id.btn_server_retry);
		assertTrue(shown(find, R.id.start_find));
		click(find, R.id.title_back);
		assertTrue(find.isFinishing());
		assertEquals(null, shadowOf(find).getNextStartedActivity());
	}

	/** A heater that hangs up after saying this many lines of its set-up. */
	private void heaterHangsUp(int lines) throws Exception {
		open(false, false);
		EditText password = joinHeaterNetwork();
		HeaterStandIn heater = new HeaterStandIn();
		// 0 hangs up at once; 1 hangs up after the id, as the test names below put it.
		heater.lines = lines;
		HeaterStandIn.serve(heater);
		password.setText("home-secret");
		click(find, R.id.btn_config_wifi);
		waitFor(() -> shown(find, R.id.server_not_find));
	}

	@Test
	public void heaterHangingUpFailsTheBinding() throws Exception {
		heaterHangsUp(0);
	}

	@Test
	public void heaterHangingUpAfterItsIdFailsTheBinding() throws Exception {
		heaterHangsUp(1);
	}

	@Test
	public void noHeaterNetworkShowsNotFoundAndRetries() throws Exception {
		open(false, true);
		// Only an unrelated network is seen, so the not-found panel shows.
		scan(R.id.btn_bind, "Cafe");
		waitFor(() -> shown(find, R.id.not_find));
		assertEquals("未找到热水器", text(find, R.id.pageTitle));
		// A retry with the same results must land on not-found again, not stay on the search
		// panel.
		scan(R.id.btn_retry, "Cafe");
		waitFor(() -> shown(find, R.id.not_find));
		assertFalse(shown(find, R.id.start_find));
		click(find, R.id.title_back);
		assertEquals(MainActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unbindsAfterConfirmOrToastsFailure() throws Exception {
		open(true, true);
		// Shows the device name boundHeater gave it, a fixed prefix plus part of the id.
		assertTrue(text(find, R.id.bind_heater_name).startsWith("OUTES-"));
		click(find, R.id.btn_unbind);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		waitForToast("解除绑定成功！");
		assertTrue(shown(find, R.id.bind_heater));
		assertFalse(shown(find, R.id.unbind_heater));
		assertTrue(com.talvefen.api.DeviceApi.getDevicesByType(app().getToken(), "list", 10004).isEmpty());

		// Registers a new account with a fresh bound heater for the failure case.
		open(true, true);
		// Deletes the device on the cloud behind the screen's back, so the unbind request fails.
		EditDeviceApi.editDevice(app().getToken(), "del", find.deviceId);
		click(find, R.id.btn_unbind);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		waitForToast("解除绑定失败！");
	}
}
