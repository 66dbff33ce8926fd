/*
 * Checks the main tab screen and its update flow against the test cloud's update record. Radio
 * buttons switch among four tabs. With version code 2 published, the screen offers the update,
 * downloads the apk to external storage with a progress dialog and starts the installer. A failed
 * download offers a retry, and with version code 1 no dialog appears.
 */
package com.talvefen.outes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.RadioButton;

import com.outes.heater.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends HostTest {
	private MainActivity main;

	/**
	 * Republishes version 2 with a 20000-byte apk after each test, since tests lower the code or
	 * remove the apk.
	 */
	@After
	public void republish() {
		cloud.update.verCode = 2;
		cloud.update.apk = new byte[20000];
	}

	private AlertDialog openAndWaitForDialog() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void waitForInstall() {
		Intent install = waitForStarted(main);
		File apk = new File(Environment.getExternalStorageDirectory(), "vendorcloud.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The installer must point at the file the download wrote, and its 20000 bytes must match
		// the published apk.
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(20000, apk.length());
	}

	@Test
	public void bottomButtonsSwitchTabs() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String[] tags = { "bottom_heater", "bottom_info", "bottom_setting", "bottom_about" };
		int[] buttons = { R.id.bottom_btn_info, R.id.bottom_btn_setting, R.id.bottom_btn_about, R.id.bottom_btn_heater };
		for (int i = 0; i < buttons.length; i++) {
			((RadioButton) main.findViewById(buttons[i])).setChecked(true);
			// Button i selects tab (i+1)%4; for example, i=0 (info) gives tab 1 "bottom_info" and
			// i=3 (heater) gives tab 0. The static currentTab must match.
			int tab = (i + 1) % 4;
			assertEquals(tags[tab], main.getTabHost().getCurrentTabTag());
			assertEquals(tab, MainActivity.currentTab);
		}
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null); // the update offer, before the next test
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() {
		AlertDialog offer = openAndWaitForDialog();
		assertEquals("发现新版本：1.1，是否立即更新？", shadowOf(offer).getMessage().toString());
		press(offer, DialogInterface.BUTTON_POSITIVE);
		waitForInstall();
		// After the download the progress bar is above 90 and the dialog is closed.
		assertTrue(main.progressDialog.getProgress() > 90);
		assertTrue(!main.progressDialog.isShowing());
	}

	@Test
	public void failedDownloadOffersARetry() {
		// With no apk published, the download fails and a retry is offered; republishing before
		// pressing retry lets it succeed.
		cloud.update.apk = null;
		press(openAndWaitForDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "更新文件下载失败，是否重试？".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		cloud.update.apk = new byte[20000];
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		waitForInstall();
	}

	@Test
	public void noNewerVersionNoDialog() throws Exception {
		cloud.update.verCode = 1;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Keeps idling the looper for 1.5 seconds so any update dialog would have had time to
		// appear.
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
