/*
 * Shows a water heater's mode, status and temperatures, and polls a cloud service for them while
 * the screen is in front. Each onResume starts run on a new thread. That thread resolves the bound
 * device through fetchDeviceId, sends one control command, then loops while resumed is true,
 * posting message codes and the device data string to HeaterHandler. updateStatus takes such a
 * message and refreshes the views only when the parsed values change. Clicks on the power button
 * are throttled by toggleHeat and run ToggleModeThread; the enforce button starts
 * SendHeaterCommandTask.
 */
package com.talvefen.outes.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.outes.heater.R;
import com.talvefen.api.ControlApi;
import com.talvefen.api.DataApi;
import com.talvefen.api.DeviceApi;
import com.talvefen.bean.ItemBean;
import com.talvefen.util.HandlerUtil;
import com.talvefen.util.RingVibrator;
import com.talvefen.util.SettingParser;
import com.talvefen.util.ToastHelper;
import com.talvefen.outes.application.MyApp;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HeaterActivity extends Activity implements View.OnClickListener,
		Runnable {

	String token;
	String deviceId;
	boolean powerOn = false;
	boolean enforcing = false;

	/**
	 * Written on the UI thread in onPause and onResume and read by the polling loop on another
	 * thread; volatile makes the loop see the change and stop.
	 */
	private volatile boolean resumed = false;

	private ImageView heatButton;
	private ImageView enforceButton;

	private ImageView modeImage;
	private ImageView statusImage;
	ImageView yunImage;

	private TextView currentTempView;
	private TextView settingTempView;

	private RingVibrator ringVibrator;
	private HeaterHandler statusHandler;

	private int connectState;
	private MyApp app;


	private TextView titleView;

	private long lastBackTime = 0;
	 
	/**
	 * Strips every whitespace character, including tabs and line breaks. The pattern's \\s* also
	 * matches empty spans, but replacing them with nothing changes nothing. Null input yields an
	 * empty string, and " 36.5\n" gives "36.5".
	 */
	public static String removeWhitespace(String source) {
	       if (source != null) {
	           Pattern p = Pattern.compile("\\s*|\t|\r|\n");
	           Matcher m = p.matcher(source);
	           return m.replaceAll("");
	       }
	       return "";
	}
	
	/**
	 * canOperate is true only until the first click, so that click always passes. After it, a
	 * click 600 ms later is refused with a toast, while one 1200 ms later starts another
	 * ToggleModeThread and restarts the one-second window.
	 */
	private void toggleHeat(View view) {
		// after the first click, further clicks are throttled to one per second
		if (!canOperate && System.currentTimeMillis() - lastHeatClickTime < 1000) {
			new ToastHelper(HeaterActivity.this, "请1秒后再操作！");
		} else {
			canOperate = false;
			lastHeatClickTime = System.currentTimeMillis();
			ToggleModeThread heatThread = new ToggleModeThread(this);
			heatThread.start();
		}
	}

	/**
	 * Starts SendHeaterCommandTask on a new thread for every click, with no throttle.
	 */
	private void startEnforce() {
		new Thread(new SendHeaterCommandTask(this)).start();
	}

	public void initViews() {
		app = (MyApp) getApplication();
		token = app.getToken();

		titleView = (TextView) findViewById(R.id.pageTitle);
		titleView.setText(this.getResources().getString(R.string.heater));

		// The asset font is applied to both temperature views; turning off font padding keeps the
		// large digits from gaining extra space above and below.
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/fangzheng.ttf"); // 字体
		currentTempView = (TextView) findViewById(R.id.current_temperature);
		settingTempView = (TextView) findViewById(R.id.setting_temperature);
		currentTempView.setTypeface(typeFace);
		settingTempView.setTypeface(typeFace);
		currentTempView.setIncludeFontPadding(false);
		settingTempView.setIncludeFontPadding(false);

		modeImage = (ImageView) findViewById(R.id.current_mode);
		statusImage = (ImageView) findViewById(R.id.current_status);
		yunImage = (ImageView) findViewById(R.id.btn_yun);
		heatButton = (ImageView) findViewById(R.id.btn_heat);
		enforceButton = (ImageView) findViewById(R.id.btn_enforce);

		heatButton.setOnClickListener(this);
		enforceButton.setOnClickListener(this);

		ringVibrator = new RingVibrator(this);
		// Created here, before onResume starts the polling thread that posts to it.
		statusHandler = new HeaterHandler(this);
	}

	public void updateStatus(Message msg) {
		yunImage.setImageResource(R.drawable.yun_conneted);
		String ms = msg.obj.toString();
		// The message's data string is split into four fields: mode, status, current temperature
		// and target temperature. Empty fields fall back to 0, and temperature fields that are
		// empty or hold the marker strings Ope or Shr fall back to 21.0 and 55.0.
		String[] results = SettingParser.split(ms, 4);
		if (results[0].equals("")) {
			results[0] = "0";
		}
		if (results[1].equals("")) {
			results[1] = "0";
		}
		if (results[2].equals("") || results[2].equals("Ope") || results[2].equals("Shr")) {
			results[2] = "21.0";
		}
		if (results[3].equals("") || results[3].equals("Ope") || results[3].equals("Shr")) {
			results[3] = "55.0";
		}

		int targetTemp = 0;
		int currentTemp = 0;
		int mode = 0;
		int status = 0;

		// A parse failure leaves every value after it at 0, while fields parsed before it keep
		// their values. Temperatures are rounded, so "36.6" becomes 37.
		try {

			Log.i("HeaterActivity", " results[0]------->" + results[0]);
			Log.i("HeaterActivity", " results[1]------->" + results[1]);
			Log.i("HeaterActivity", " results[2]------->" + results[2]);
			Log.i("HeaterActivity", " results[3]------->" + results[3]);

			mode = Integer.valueOf(removeWhitespace(results[0]));
			status = Integer.parseInt(removeWhitespace(results[1]));
			currentTemp = Math.round(Float.parseFloat(removeWhitespace(results[2])));
			targetTemp = Math.round(Float.parseFloat(removeWhitespace(results[3])));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The four values are joined into a key, so mode 1, status 2, 36.6 and 55.0 give
		// "1,2,37,55". Icons, texts and the ring and vibration are refreshed only when this key
		// differs from lastStatus, so repeated identical polls stay silent.
		StringBuffer statusBuffer = new StringBuffer("");
		statusBuffer.append(mode).append(",").append(status).append(",")
				.append(currentTemp).append(",").append(targetTemp);
		String resultString = statusBuffer.toString();

		if (!lastStatus.equals(resultString)) {
			lastStatus = resultString;
		
			// 刷新模式
			if (mode == 0) {
				modeImage.setImageResource(R.drawable.auto_mode);
			} else if (mode == 1) {
				modeImage.setImageResource(R.drawable.energy_saving_mode);
			}

			// 刷新温度及开关机信息
			if (status != 0) {
				powerOn = true;
				heatButton.setImageResource(R.drawable.btn_power_on);

				switch (status) {
				case 0:// 防冻
					statusImage.setImageResource(R.drawable.frost_status);
					break;
				case 1:// 采暖
					statusImage.setImageResource(R.drawable.warm_status);
					break;
				case 2:// 加热
					statusImage.setImageResource(R.drawable.heat_status);
					break;
				case 3:// 故障
					statusImage.setImageResource(R.drawable.breakdown_status);
					break;
				default:
					break;
				}
			} else {
				powerOn = false;
				heatButton.setImageResource(R.drawable.btn_power_off);
				statusImage.setImageResource(R.drawable.poweroff_status);
			}
			currentTempView.setText(String.valueOf(currentTemp));
			settingTempView.setText(String.valueOf(targetTemp));

			// 蜂鸣提示
			ringVibrator.playAndVibrate();
		}

	}
  
	/**
	 * Returns 1 when the device list is non-empty, storing the first item's name as deviceId and
	 * in MyApp. Returns 0 when the list is null or prints as [], and 3 when the call throws.
	 */
	public int fetchDeviceId() {
		int statusCode = 0;
		try {
			List<ItemBean> items = DeviceApi.getDevicesByType(token, "list", 10004);
			
            if(items != null && !items.toString().equals("[]")){
			    deviceId = items.get(0).getName();
			    app.setBoundDeviceId(deviceId);
			    statusCode = 1;
            }else{
            	statusCode = 0;
            }
		} catch (Exception e) {
			e.printStackTrace();
			statusCode = 3;
		}
		return statusCode;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_heat:
			toggleHeat(v);
			break;

		case R.id.btn_enforce:
			startEnforce();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.heater_activity);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back needs two presses within two seconds. A press at 0 ms shows a toast and records the
		// time; a second press at 1500 ms finishes the screen and exits the process, while one at
		// 2500 ms only shows the toast again. Other keys get the default handling.
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			long currentTime = System.currentTimeMillis();
			if (currentTime - lastBackTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackTime = currentTime;
			} else {
				finish();
				System.exit(0);
			}
			ret = true;

		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		resumed = true;
		// A new polling thread starts on every resume; the previous one ends once it sees resumed
		// set to false by onPause.
		new Thread(this).start();
		super.onResume();

	}

	@Override
	public void run() {
		// The state code is also stored in MyApp. A code of 0 posts 103 and a code of 3 posts 104;
		// polling only starts once a device id was found.
		connectState = fetchDeviceId();
		app.setState(connectState);
		if (connectState == 0) {// 没有设备或者获取设备失败
			HandlerUtil.sendMessage(statusHandler, 103,
					null);
		} else if (connectState == 3) {// 获取设备列表失败
			HandlerUtil.sendMessage(statusHandler, 104, null);
		} else {
			try {
				// One control command is sent before polling; a failure is only logged, and
				// polling still starts.
				ControlApi.controlSensor(token, deviceId, "109", "1", "1");

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				Thread.sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			// Each pass checks the online state. "0" posts 104 with an offline message. "1" reads
			// the first data point's value, posts it with code 100 and waits one second. Any
			// exception, such as an empty data point array, posts 101 and the loop goes on.
			while (resumed) {
				try {
					String deviceState = DeviceApi.getDeviceStatus(token, deviceId);
					if (deviceState.equals("0")) {
						HandlerUtil.sendMessage(statusHandler, 104, "设备离线，无法获取状态！");
					} else if (deviceState.equals("1")) {
						String dataHex = DataApi.getDataPoints(token,
								deviceId, "0")[0].getValue();
						HandlerUtil.sendMessage(statusHandler,
								100, dataHex);
						Thread.sleep(1000);
					}
				} catch (Exception e) {
					HandlerUtil.sendMessage(statusHandler,
							101, "获取设备状态失败！");
				}
			}
		}
	}

	boolean offlineToastShown = false;
	/**
	 * Holds the last key built by updateStatus; because it starts empty, the first poll always
	 * refreshes the screen.
	 */
	private String lastStatus = "";
	/**
	 * Cleared by the first toggleHeat click; from then on, only a one-second gap after
	 * lastHeatClickTime lets clicks through.
	 */
	private boolean canOperate = true;
	private long lastHeatClickTime = 0;

}
