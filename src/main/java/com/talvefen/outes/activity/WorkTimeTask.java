/*
 * Runnable that sends one of three work-time settings to the device and then refreshes the
 * settings screen. The id of the TextView it was built with picks code 103, 104 or 105 for
 * ControlApi, each sent with value 1 and the given work time. After a one-second pause it posts
 * the status text with code 202, which SettingHandler passes to handleSettingsMessage with the
 * flag true.
 */
package com.talvefen.outes.activity;

import android.util.Log;
import android.widget.TextView;

import com.outes.heater.R;
import com.talvefen.api.ControlApi;
import com.talvefen.util.HandlerUtil;

public final class WorkTimeTask implements Runnable {
    private String workTime;

    final SettingActivity activity;
    private TextView textView;

    public WorkTimeTask(SettingActivity settingActivity, TextView textView, String workTime) {
        activity = settingActivity;
        this.textView = textView;
        this.workTime = workTime;
    }

    @Override
    public void run() {
        Log.i("SettingActivity", "work time thread is running!");
        try {
            // A TextView with any other id sends nothing and posts no refresh.
            switch (textView.getId()) {
                case R.id.work1_text:
                    Log.i("SettingActivity", "work time 1");
                    ControlApi.controlSensor(activity.userToken, activity.deviceId,  "103", "1",workTime);
                    // Waits one second between the control call and reading the status back.
                    Thread.sleep(1000L);
                    HandlerUtil.sendMessage(activity.messageHandler,
                            202, activity.fetchStatusText());
                    break;
                case R.id.work2_text:
                    Log.i("SettingActivity", "work time 2");
                    ControlApi.controlSensor(activity.userToken, activity.deviceId, "104", "1",workTime);
                    Thread.sleep(1000L);
                    HandlerUtil.sendMessage(activity.messageHandler,
                            202, activity.fetchStatusText());
                    break;
                case R.id.work3_text:
                    Log.i("SettingActivity", "work time 3");
                    ControlApi.controlSensor(activity.userToken, activity.deviceId,  "105", "1",workTime);
                    Thread.sleep(1000L);
                    HandlerUtil.sendMessage(activity.messageHandler,
                            202, activity.fetchStatusText());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
