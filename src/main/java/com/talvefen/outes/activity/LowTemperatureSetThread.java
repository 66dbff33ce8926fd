/*
 * Sends the lower temperature limit to the device as control code 12, with value 1, off the UI
 * thread. It then re-reads the status text and posts it to the settings screen as message 202.
 */
package com.talvefen.outes.activity;

import android.util.Log;

import com.talvefen.api.ControlApi;
import com.talvefen.util.HandlerUtil;

class LowTemperatureSetThread extends Thread {
    final SettingSeekBarListener owner;
    private final String temperature;

    LowTemperatureSetThread(SettingSeekBarListener settingSeekBarListener, String temperature) {
        this.owner = settingSeekBarListener;
        this.temperature = temperature;
    }

    @Override
    public void run() {
        try {
            // The command's result is only logged. The status re-read follows whether or not the
            // set succeeded.
            Log.i("SettingActivity", "isLowTemperatureSetOK==>" + ControlApi.controlSensor(this.owner.activity.userToken, this.owner.activity.deviceId, "12", "1", this.temperature));
            // The status is read one second after the command, not right away.
            Thread.sleep(1000);
            HandlerUtil.sendMessage(this.owner.activity.messageHandler, 202, this.owner.activity.fetchStatusText());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
