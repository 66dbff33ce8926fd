/*
 * Runs the heater binding screen: each show method sets the title and makes one LinearLayout panel
 * visible. The listeners, receiver, handler and runnables it creates are all given this activity,
 * so they can call back into it and read its package-access fields. onCreate reads the app's token
 * and the hasLogin extra, creates a full wake lock, looks up the panels, starts a
 * DeviceStatusRunnable thread and gets the WifiManager. fetchHeaterName fills deviceId and
 * heaterName from the server, startWifiScan begins a scan whose results arrive through
 * WifiScanReceiver, and showBoundView hands deviceId to the app.
 */
package com.talvefen.outes.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.outes.heater.R;
import com.talvefen.api.DeviceApi;
import com.talvefen.bean.ItemBean;
import com.talvefen.outes.application.MyApp;

import java.util.List;

public class FindActivity extends Activity {

	private TextView titleView;
	private ImageView backButton;
	private PowerManager.WakeLock wakeLock;
	private PowerManager powerManager;
	/**
	 * Set once startWifiScan registers the receiver; onPause unregisters only while it is true.
	 */
	private boolean wifiReceiverRegistered = false;
	boolean searchEnabled = true;
	List scanResults;
	String ssid; // wifi名称
	Handler handler = new FindResultHandler(this);
	private WifiScanReceiver scanReceiver;
	String token;
	String deviceId;
	MyApp app;

	String heaterName;
	boolean hasLogin;
	private Intent intent;
	LinearLayout unbindLayout;
	LinearLayout bindLayout;
	LinearLayout startFindLayout;
	LinearLayout notFindLayout;
	LinearLayout findSuccessLayout;
	LinearLayout selectWifiLayout;
	private LinearLayout serverInternetLayout;
	LinearLayout serverNotFindLayout;
	ProgressDialog progressDialog;
	int networkId;
	WifiConfigTask wifiConfigTask;
	WifiManager wifiManager;

	/**
	 * 尝试从服务器获取当前用户所绑定的热水器名称
	 * 
	 * @return name 当前登录用户所绑定的热水器名称
	 */
	public String fetchHeaterName() {
		// 如果token不存在，直接返回
		if (null == token || "".equals(token)) {
			// A missing or empty token skips both the app update and the server call, so deviceId
			// and heaterName keep their earlier values.
			return null;
		}

		// The token is given to the app before the request, even if the request
		// later fails.
		app.setToken(token);
		String name = null;
		try {
			// Any exception from this call is caught below, so a failure gives null instead of
			// propagating.
			List deviceList = DeviceApi.getDevicesByType(token, "list", 10004);
			// A standard empty list prints as "[]", so an empty result is skipped. With several
			// devices only the first is used: its name goes to deviceId and its code becomes the
			// heater name.
			if (deviceList != null && !deviceList.toString().equals("[]")) {
				Log.i("FindActivity", "token==>***");
				Log.i("FindActivity", "devices length==>" + deviceList.size());
				Log.i("FindActivity", "devices===>" + deviceList.toString());
				Log.i("FindActivity", "device_id====>" + ((ItemBean) deviceList.get(0)).getName());
				deviceId = ((ItemBean) deviceList.get(0)).getName();
				name = ((ItemBean) deviceList.get(0)).getCode();
				heaterName = name;
			}

		} catch (Exception e) {
			// If the failure comes after deviceId is assigned but before name, deviceId keeps the
			// new value while null is returned.
			e.printStackTrace();
		}

		return name;
	}

	/**
	 * 开始wifi搜索
	 */
	public void startWifiScan(Context context) {
		// The receiver is built once and reused, so repeated scans register the same instance.
		if (null == scanReceiver) {
			scanReceiver = new WifiScanReceiver(this);
		}
		// Wi-Fi is switched on first when it is off, since a scan needs it.
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

		wifiReceiverRegistered = true;
		// 开始wifi搜索
		wifiManager.startScan();
	}

	public void showSuccessDialog(String message) {

		// The layout is inflated with no parent and handed to the builder; its text and buttons
		// are looked up after show().
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.find_success_dialog, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		AlertDialog dialog = builder.create();
		dialog.show();

		TextView tvTextToast = (TextView) layout.findViewById(R.id.tvTextToast);
		tvTextToast.setText(message);

		ImageButton btnCancel = (ImageButton) layout.findViewById(R.id.dialog_btn_cancel);
		ImageButton btnEnter = (ImageButton) layout.findViewById(R.id.dialog_btn_enter);

		// Both listeners get the dialog as well as the activity.
		btnEnter.setOnClickListener(new WifiSettingsDialogListener(this, dialog));
		btnCancel.setOnClickListener(new DialogCancelListener(this, dialog));
	}

	/**
	 * 展示取消绑定的界面
	 */
	public void showBindView() {
		// Each show method makes only its own panel visible and hides none. Each call also sets a
		// new listener on its button, replacing the earlier one.
		titleView.setText("绑定热水器");
		unbindLayout.setVisibility(View.VISIBLE);
		Button unbindButton = (Button) findViewById(R.id.btn_unbind);
		TextView bindHeaterName = (TextView) findViewById(R.id.bind_heater_name);
		// heaterName is the code of the first device found by fetchHeaterName, or null if none was
		// found.
		bindHeaterName.setText(heaterName);
		unbindButton.setOnClickListener(new UnbindClickListener(this));
	}

	/**
	 * 展示未发现热水器界面，提供重试功能
	 */
	public void showNotFoundView(Context context) {
		titleView.setText("未找到热水器");
		notFindLayout.setVisibility(View.VISIBLE);
		Button retryButton = (Button) findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(new HideNoticeListener(this));
	}

	public void startDeleteDevice() {

		// DeleteDeviceRunnable runs on its own thread, off the UI thread.
		new Thread(new DeleteDeviceRunnable(this)).start();
	}

	/**
	 * 展示初始的绑定热水器界面
	 */
	public void showBindHeaterView() {
		titleView.setText("绑定热水器");
		bindLayout.setVisibility(View.VISIBLE);
		Button bindButton = (Button) findViewById(R.id.btn_bind);
		bindButton.setOnClickListener(new HideLayerListener(this));

	}

	/**
	 * 展示 寻找热水器界面
	 */
	public void showFindHeaterView() {
		titleView.setText("寻找热水器");
		startFindLayout.setVisibility(View.VISIBLE);

		// Showing this panel also starts a Wi-Fi scan at once.
		startWifiScan(FindActivity.this);
	}

	/**
	 * 展示 找到热水器界面
	 */
	public void showFoundHeaterView() {
		titleView.setText("找到热水器");
		findSuccessLayout.setVisibility(View.VISIBLE);
		Button connectInternetButton = (Button) findViewById(R.id.btn_connect_internet);
		connectInternetButton.setOnClickListener(new HideTipListener(this));
	}

	/**
	 * 展示为热水器选择WiFi网络界面
	 */
	public void showWifiSelectView() {
		titleView.setText("选择无线网络");
		selectWifiLayout.setVisibility(View.VISIBLE);
		EditText ssidEdit = (EditText) findViewById(R.id.wifi_ssid);

		if (null != ssid && !ssid.equals("")) {
			// Example: "\"HomeNet\"" becomes HomeNet. The field itself is changed, so later reads
			// also see it without quotes.
			if (ssid.contains("\""))// 网络ssid可能带有双引号
			{
				ssid = ssid.replaceAll("\"", "");
			}
			ssidEdit.setText(ssid);
		} else {
			// With no known SSID the field stays empty and shows a hint for typing one in.
			ssidEdit.setHint("请输入无线网络名称");
		}
		EditText passwordEdit = (EditText) findViewById(R.id.wifi_password);
		ImageButton configButton = (ImageButton) findViewById(R.id.btn_config_wifi);
		CheckBox showPasswordCheckBox = (CheckBox) findViewById(R.id.show_password);
		configButton.setOnClickListener(new WifiConfigClickListener(this, ssidEdit, passwordEdit));
		showPasswordCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this, passwordEdit));
	}

	// 初始化ProgressDialog
	public void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在配置网络并通过服务器绑定热水器，此过程可能需要1分钟，请耐心等待！");
		// Horizontal bar from 0 to 100. The back key can cancel it, but a touch outside cannot.
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 展示热水器已经绑定界面
	 */
	public void showBoundView() {
		// deviceId is passed to the app before the panel shows, and it is null unless it was set
		// earlier, as fetchHeaterName does.
		app.setBoundDeviceId(deviceId);
		titleView.setText("热水器已经绑定");
		serverInternetLayout.setVisibility(View.VISIBLE);
		Button enjoyButton = (Button) findViewById(R.id.btn_enjoy);
		enjoyButton.setOnClickListener(new FinishNavigationListener(this));
	}

	/**
	 * 当服务器绑定失败时，展示给用户的界面
	 */
	public void showBindFailedView() {
		titleView.setText("热水器绑定失败");
		serverNotFindLayout.setVisibility(View.VISIBLE);
		Button retryButton = (Button) findViewById(R.id.btn_server_retry);
		retryButton.setOnClickListener(new DismissBannerListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This runs for any request and result code: the SSID now connected decides the step, not
		// the returned data.
		String connectedSsid = wifiManager.getConnectionInfo().getSSID();
		Log.i("FindActivity", "connected ssid====>" + connectedSsid);
		Log.i("FindActivity", "outesSSID===>" + heaterName);
		// Example: an SSID such as "\"OUTES-01\"" swaps the searching panel for the found panel;
		// any other network leaves the screen unchanged.
		if (connectedSsid.contains("OUTES")) {
			startFindLayout.setVisibility(View.GONE);
			showFoundHeaterView();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_heater);
		app = (MyApp) getApplication();
		token = app.getToken();
		intent = getIntent();
		hasLogin = intent.getBooleanExtra("hasLogin", false);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A full wake lock keeps the screen and CPU on. It is acquired in onResume and released in
		// onPause, so it is held only while this screen is in the foreground.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "");

		backButton = (ImageView) findViewById(R.id.title_back);
		backButton.setOnClickListener(new FinishWithMainListener(this));
		titleView = (TextView) findViewById(R.id.pageTitle);
		unbindLayout = (LinearLayout) findViewById(R.id.unbind_heater);
		bindLayout = (LinearLayout) findViewById(R.id.bind_heater);
		startFindLayout = (LinearLayout) findViewById(R.id.start_find);
		notFindLayout = (LinearLayout) findViewById(R.id.not_find);
		findSuccessLayout = (LinearLayout) findViewById(R.id.find_success);
		selectWifiLayout = (LinearLayout) findViewById(R.id.select_wifi);

		serverInternetLayout = (LinearLayout) findViewById(R.id.server_internet);
		serverNotFindLayout = (LinearLayout) findViewById(R.id.server_not_find);

		// The device-status check runs on a background thread.
		new Thread(new DeviceStatusRunnable(this)).start();
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
		if (wifiReceiverRegistered) {
			unregisterReceiver(scanReceiver);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
		registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
	}

}
