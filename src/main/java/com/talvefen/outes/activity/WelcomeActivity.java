/*
 * Runs a full-screen splash screen that decides where the app starts. onCreate reads the saved
 * "token" preference, which RegisterActivity.saveToken(true) writes, and a background thread waits
 * two seconds before routing. With a token it fetches the device list and opens MainActivity for
 * the first device, or FindActivity if there are none. Without a token it opens LoginActivity. Any
 * exception goes to WelcomeHandler as message 1.
 */
package com.talvefen.outes.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.outes.heater.R;
import com.talvefen.api.DeviceApi;
import com.talvefen.bean.ItemBean;
import com.talvefen.util.HandlerUtil;
import com.talvefen.outes.application.MyApp;

import java.util.List;

public class WelcomeActivity extends Activity implements Runnable {

	private SharedPreferences prefs;
	private String token;
	private MyApp app;
	/**
	 * Delay in milliseconds before routing.
	 */
	private int splashDelay = 2000;
	private Handler handler = new WelcomeHandler(this);
	
	public void openActivityAndFinish(final Class<?> activityClass) {
		Intent intent = new Intent(WelcomeActivity.this, activityClass);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome_activity);
		app = (MyApp) getApplication();
		prefs = getSharedPreferences("TALVEFEN-OUTES", Context.MODE_PRIVATE);
		token = prefs.getString("token", "");
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			Thread.sleep(splashDelay);
			if (token != null && !"".equals(token)) {
				app.setToken(token);
				List<ItemBean> devices = DeviceApi.getDevicesByType(token, "list", 10004);
				// An empty list prints as "[]", so this branch needs at least one device. The
				// first device's name becomes the bound device id that SettingActivity reads in
				// onResume.
				if (devices != null && !devices.toString().equals("[]")) {
					Log.i("WelcomeActivity", "token==>***");
					Log.i("WelcomeActivity", "devices length==>"+devices.size());
					Log.i("WelcomeActivity", "devices===>"+devices.toString());
					Log.i("WelcomeActivity", "device_id====>"+devices.get(0).getName());
					app.setBoundDeviceId(devices.get(0).getName());
					openActivityAndFinish(MainActivity.class);
				} else {
					Intent intent = new Intent(WelcomeActivity.this, FindActivity.class);
					// Passes hasLogin true as an extra to FindActivity.
					intent.putExtra("hasLogin", true);
					startActivity(intent);
				}
				finish();
			} else {
				openActivityAndFinish(LoginActivity.class);
			}
		} catch (Exception e) {
			Log.i("WelcomeActivity", "exception==>"+e.toString());
			e.printStackTrace();
			// No screen is opened on failure; the handler receives message 1 with no payload.
			HandlerUtil.sendMessage(handler, 1, null);
		}
	}

}
