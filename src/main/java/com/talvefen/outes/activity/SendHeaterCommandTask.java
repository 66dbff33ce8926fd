/*
 * Sends control code 108, with value 1 and an empty extra, to the heater off the UI thread. The
 * result is discarded, and errors are only printed.
 */
package com.talvefen.outes.activity;

import com.talvefen.api.ControlApi;

class SendHeaterCommandTask implements Runnable {
    final HeaterActivity activity;

    SendHeaterCommandTask(HeaterActivity heaterActivity) {
        this.activity = heaterActivity;
    }

    @Override
    public void run() {
        try {
            ControlApi.controlSensor(this.activity.token, this.activity.deviceId, "108", "1", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
