/*
 * Sends one control command from the settings screen off the UI thread, using a code, value and
 * extra chosen by the caller. After a one-second pause it re-reads the status text and posts it as
 * message 202.
 */
package com.talvefen.outes.activity;

import android.util.Log;

import com.talvefen.api.ControlApi;
import com.talvefen.util.HandlerUtil;

class ModeControlThread extends Thread {
    final SettingActivity activity;
    private final String controlCode;
    private final String controlExtra;
    private final String controlValue;

    /**
     * Value comes before extra here, which is the same order controlSensor takes them. For
     * example, code 101, value 1, extra 0.
     */
    ModeControlThread(SettingActivity activity, String controlCode, String controlValue, String controlExtra) {
        this.activity = activity;
        this.controlCode = controlCode;
        this.controlValue = controlValue;
        this.controlExtra = controlExtra;
    }

    @Override
    public void run() {
        try {
            // The result is only logged. Success or failure, the pause and the status re-read
            // still follow.
            Log.i("SettingActivity", "mode control result===>" + ControlApi.controlSensor(this.activity.userToken, this.activity.deviceId, this.controlCode, this.controlValue, this.controlExtra));
            Thread.sleep(1000);
            HandlerUtil.sendMessage(this.activity.messageHandler, 202, this.activity.fetchStatusText());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
