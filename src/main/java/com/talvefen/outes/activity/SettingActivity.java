/*
 * Runs the heater settings screen. On each resume a background thread asks the device to report
 * three status keys, then polls device status and posts results to SettingHandler as messages 104,
 * 200 and 201. handleSettingsMessage turns a settings string into a mode, high and low
 * temperatures and three time ranges. It then updates the radio buttons, seek bars and labels,
 * ringing and vibrating when a non-sound update differs from the last one. User edits go out
 * through SettingClickListener, SettingSeekBarListener, the time-picker dialog and sendSettings.
 * onPause clears pollingEnabled to end the loop.
 */
package com.talvefen.outes.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.outes.heater.R;
import com.talvefen.api.ControlApi;
import com.talvefen.api.DataApi;
import com.talvefen.api.DeviceApi;
import com.talvefen.util.HandlerUtil;
import com.talvefen.util.RingVibrator;
import com.talvefen.util.SettingParser;
import com.talvefen.outes.application.MyApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingActivity extends Activity implements
		Runnable {
	
	private RingVibrator ringVibrator;
	
	TextView work1Text;
	TextView work2Text;
	TextView work3Text;
	private TextView attachHeaterText;
	private TextView changePasswordText;
	private Button logoutButton;
	private LinearLayout work1Layout;
	private LinearLayout work2Layout;
	private LinearLayout work3Layout;
	private RadioButton autoModeRadio;
	private RadioButton savingModeRadio;
	private TextView versionText;
	
	SeekBar highTempSeekBar;
	SeekBar lowTempSeekBar;
	TextView highTempText;
	TextView lowTempText;
	
	String userToken;
	String deviceId;
	private MyApp app;
	
	/**
	 * Holds the concatenation of the last applied values, which handleSettingsMessage compares to
	 * detect a change. It starts empty, so the first non-sound message always counts as new.
	 */
	private String lastSettings = "";	
	/**
	 * volatile because onPause clears it on the UI thread while run() reads it on the polling
	 * thread.
	 */
	private volatile boolean pollingEnabled = false;
	/**
	 * run() sends these keys one by one with the value "1" before polling starts.
	 */
	public static final String[] statusKeys = new String[] { "103", "104", "105" };
	SettingHandler messageHandler;
	
	/**
	 * Removes every whitespace character, so " 55.0\n" becomes "55.0", and null gives "". The \s*
	 * alternative also matches empty runs, which replaceAll replaces with nothing, leaving the
	 * text unchanged.
	 */
	public static String stripWhitespace(String input) {
		if (input != null) {
			final String regex = "\\s*|\t|\r|\n";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(input);
			return m.replaceAll("");
		}
		return "";
	}

	@SuppressLint("NewApi")
	private View.OnClickListener clickListener = new SettingClickListener(this);
	
	private SeekBar.OnSeekBarChangeListener seekListener = new SettingSeekBarListener(this);
	
	private TimePicker.OnTimeChangedListener timeListener = new MinuteSnapListener(this);	
	
	/**
	 * Each call starts its own ModeControlThread, so several calls can run at once with no
	 * guaranteed order between them.
	 */
	final void sendSettings(String controlCode, String controlValue, String controlExtra) {
		new ModeControlThread(this, controlCode, controlValue, controlExtra).start();
	}	

	/**
	 * app must already be set, as onCreate does, because this reads the version name.
	 */
	private void initViews() {
		((TextView) findViewById(R.id.pageTitle)).setText(getResources()
				.getString(R.string.settings));
		versionText = (TextView) findViewById(R.id.app_version);
		if(app.getVersionName() != null){
			versionText.setText("当前版本：   "+app.getVersionName());
		}		
		autoModeRadio = (RadioButton) findViewById(R.id.radio_auto_mode);
		savingModeRadio = (RadioButton) findViewById(R.id.radio_saving_mode);
		autoModeRadio.setPadding(40, 0, 0, 0);
		savingModeRadio.setPadding(40, 0, 0, 0);
		highTempSeekBar = (SeekBar) findViewById(R.id.seek_high_temperature);
		lowTempSeekBar = (SeekBar) findViewById(R.id.seek_low_temperature);
		highTempText = (TextView) findViewById(R.id.high_temperature);
		lowTempText = (TextView) findViewById(R.id.low_temperature);
		work1Text = (TextView) findViewById(R.id.work1_text);
		work2Text = (TextView) findViewById(R.id.work2_text);
		work3Text = (TextView) findViewById(R.id.work3_text);
		logoutButton = (Button) findViewById(R.id.btn_logout);
		autoModeRadio.setOnClickListener(clickListener);
		 savingModeRadio.setOnClickListener(clickListener);
		 highTempSeekBar.setOnSeekBarChangeListener(seekListener);
		 lowTempSeekBar.setOnSeekBarChangeListener(seekListener);
		
		attachHeaterText = (TextView)findViewById(R.id.attach_heater);
		changePasswordText = (TextView)findViewById(R.id.change_password);
		logoutButton.setOnClickListener(clickListener);
		attachHeaterText.setOnClickListener(clickListener);
		changePasswordText.setOnClickListener(clickListener);
		
		work1Layout = (LinearLayout)findViewById(R.id.work1_layout);
		work2Layout = (LinearLayout)findViewById(R.id.work2_layout);
		work3Layout = (LinearLayout)findViewById(R.id.work3_layout);
		work1Layout.setOnClickListener(clickListener);
		work2Layout.setOnClickListener(clickListener);
		work3Layout.setOnClickListener(clickListener);
	}
	
	/**
	 * The seek bars hold offsets: high shows progress + 40 and low shows progress + 30. Example: a
	 * progress of 15 on each bar displays 55 and 45.
	 */
	public void updateTempLabels() {
		highTempText.setText(String.valueOf(highTempSeekBar.getProgress() + 40));
		lowTempText.setText(String.valueOf(lowTempSeekBar.getProgress() + 30));
	}
	
	/**
	 * Reverses the offsets of updateTempLabels: high 55 and low 45 both set progress 15. auto 0
	 * checks the auto radio, 1 checks the saving radio, and any other value leaves both radios as
	 * they are.
	 */
	public void updateSettingsView(int auto, int highTemp, int lowTemp, String time1, String time2, String time3) {
		work1Text.setText(time1);
		work2Text.setText(time2);
		work3Text.setText(time3);
		highTempSeekBar.setProgress(highTemp - 40);
		lowTempSeekBar.setProgress(lowTemp - 30);
		if (auto == 0)
			autoModeRadio.setChecked(true);
		else if (auto == 1)
			savingModeRadio.setChecked(true);
	}
	
	/**
	 * With needSound true the view is refreshed unconditionally and silently. With false it is
	 * refreshed, and the ring and vibration play, only when the values differ from lastSettings,
	 * so repeated identical polls stay silent.
	 */
	public void handleSettingsMessage(Message message, boolean needSound) {
		// 将获取到的字符串拆分为正确的6个字段
		String result = message.obj.toString();
		Log.i("SettingActivity", "result===>" + result);
		String[] results = SettingParser.split(result, 6);
		Log.i("SettingActivity", "results length==>" + results.length);

		// Empty fields get defaults: mode 0, 55.0 and 45.0 degrees (these also replace the markers
		// "Ope" and "Shr"), and "00:00-00:00" for the times, which is exactly the 11 characters
		// kept below.
		if (results[0].equals("")) {
			results[0] = "0";
		}
		if (results[1].equals("") || results[1].equals("Ope") || results[1].equals("Shr"))
			results[1] = "55.0";
		if (results[2].equals("") || results[2].equals("Ope") || results[2].equals("Shr"))
			results[2] = "45.0";
		if (results[3].equals(""))
			results[3] = "00:00-00:00";
		if (results[4].equals(""))
			results[4] = "00:00-00:00";
		if (results[5].equals(""))
			results[5] = "00:00-00:00";
		Log.i("SettingActivity", "result after===>" + results[0] + ","
				+ results[1] + "," + results[2] + "," + results[3] + ","
				+ results[4] + "," + results[5]);
		// 解析各字段
		int auto = 0;
		int high = 55;
		int low = 45;
		String time1 = null;
		String time2 = null;
		String time3 = null;
		// Everything is parsed in one try block, so an exception leaves that field and all later
		// ones at their initial values. For example, a bad high temperature keeps high 55, low 45
		// and all three times null.
		try {
			auto = Integer.parseInt(stripWhitespace(results[0]));
			float fHigh = Float.parseFloat(stripWhitespace(results[1]));
			// Math.round rounds halves up, so "55.5" gives 56 and "55.4" gives 55.
			high = Math.round(fHigh);
			float fLow = Float.parseFloat(stripWhitespace(results[2]));
			low = Math.round(fLow);
			// Keeps the first 11 characters after whitespace is stripped, in the form HH:MM-HH:MM.
			// A shorter string throws, leaving this time and the ones after it null.
			time1 = stripWhitespace(results[3]).substring(0, 11);
			time2 = stripWhitespace(results[4]).substring(0, 11);
			time3 = stripWhitespace(results[5]).substring(0, 11);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (needSound)
			updateSettingsView(auto, high, low, time1, time2, time3);
		else {
			// Example key: mode 0 with 55 and 45 starts "05545", followed by the three ranges.
			String newSettings = new StringBuffer().append(auto).append(high).append(low).append(time1).append(time2).append(time3).toString();
			if (!lastSettings.equals(newSettings)) {
				lastSettings = newSettings;
				updateSettingsView(auto, high, low, time1, time2, time3);
				ringVibrator.playAndVibrate();
			}
		}
	}

	/**
	 * 显示时间选择器对话框
	 * 
	 * @param tv 显示时间段的文本
	 */
	public void showTimePicker(final TextView tv) {
		final View view = getLayoutInflater().inflate(R.layout.timepicker_dialog, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setView(view, 0, 0, 0, 0);
		final TimePicker beginPicker = (TimePicker) view
				.findViewById(R.id.start_time_picker);
		final TimePicker endPicker = (TimePicker) view
				.findViewById(R.id.end_time_picker);
		beginPicker.setIs24HourView(true);
		endPicker.setIs24HourView(true);

		beginPicker.setOnTimeChangedListener(timeListener);
		endPicker.setOnTimeChangedListener(timeListener);
		
		// Expects tv to hold HH:MM-HH:MM: characters 0-2 and 3-5 give the start, 6-8 and 9-11 the
		// end. Example: "08:30-17:45" sets start 8:30 and end 17:45. Empty text leaves the pickers
		// at their defaults.
		String timeString = tv.getText().toString();
		if (timeString != null && !timeString.equals("")) {
			beginPicker.setCurrentHour(Integer.parseInt(timeString.substring(
					0, 2)));
			beginPicker.setCurrentMinute(Integer.parseInt(timeString.substring(
					3, 5)));
			endPicker.setCurrentHour(Integer.parseInt(timeString
					.substring(6, 8)));
			endPicker.setCurrentMinute(Integer.parseInt(timeString.substring(9,
					11)));
		}

		ImageButton btn_enter = (ImageButton) view
				.findViewById(R.id.picker_btn_enter);
		ImageButton btn_cancel = (ImageButton) view
				.findViewById(R.id.picker_btn_cancel);

		dialog.show();
		// Listeners are attached after show(); the confirm listener receives the dialog, both
		// pickers and tv.
		btn_enter.setOnClickListener(new TimePickerConfirmListener(this, dialog, beginPicker, endPicker, tv));
		btn_cancel.setOnClickListener(new SettingDialogDismissListener(this, dialog));
	}
	
	/**
	 * Returns the value of the first data point DataApi gives for stream "1". An empty array
	 * throws ArrayIndexOutOfBoundsException, which run() catches and reports as message 201.
	 */
	public String fetchStatusText() {
		return DataApi.getDataPoints(userToken, deviceId, "1")[0]
				.getValue();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.setting_activity);
		app = (MyApp) getApplication();
		// userToken is read once here, while deviceId is re-read on every onResume.
		userToken = app.getToken();
		initViews();
		updateTempLabels();
		ringVibrator = new RingVibrator(this);
		messageHandler = new SettingHandler(this);
	}
	
	private long lastBackPressTime = 0;
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {  
            // The first back press only shows a toast and records the time; a second press within
            // 2000 ms finishes and exits the process. Example: presses at 0 s and 1.5 s exit,
            // while presses at 0 s and 3 s just show the toast again.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2 * 1000) {
            	Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            	lastBackPressTime = System.currentTimeMillis();
            } else {
            	finish();
            	System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
	protected void onPause() {
		pollingEnabled = false;
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Each resume re-reads the bound device and starts a new polling thread; onPause ends the
		// previous loop by clearing pollingEnabled.
		deviceId = app.getBoundDeviceId();
		pollingEnabled = true;
		new Thread(this).start();
		super.onResume();
	}
	
	@Override
	public void run() {
		// Nothing is sent or polled unless the app state is 1.
		int state = app.getState();
		if (state == 1) {
			for (int i = 0; i < statusKeys.length; i++) {
				try {
					ControlApi.controlSensor(userToken, deviceId, statusKeys[i], "1", "");
				} catch(Exception e) {
					e.printStackTrace();
				}
				try {
					// Waits 200 ms between the three requests; an interruption is logged and the
					// loop carries on.
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			while (pollingEnabled) {
				try {
					String deviceStatus = DeviceApi.getDeviceStatus(userToken, deviceId);
					// Status "0" posts 104 with the offline text and goes straight to the next
					// check. Status "1" fetches the settings, posts 200 with them and sleeps one
					// second. Any other value loops again at once.
					if (deviceStatus.equals("0")) {
						Log.i("SettingActivity", "device is offline!");
						HandlerUtil.sendMessage(messageHandler, 104, "设备离线！");
						continue;
					} else if (deviceStatus.equals("1")) {
						String result = fetchStatusText();
						Log.i("SettingActivity", "get setting page status result====>" + result);
						HandlerUtil.sendMessage(messageHandler, 200, result);
						Thread.sleep(1000);
					}
				} catch (Exception e) {
					// Any failure, including a null status, posts 201; polling goes on while the
					// flag stays set.
					Log.i("SettingActivity", "exception==>" + e.toString());
					HandlerUtil.sendMessage(messageHandler, 201, "网络异常！");
				}
			}
		}
	}
	
}
