/*
 * Flips the heater's power from a background thread. Code 102 is sent with value 1 and extra 0
 * when powerOn is true, or extra 1 when it is false. powerOn itself is not changed here.
 */
package com.talvefen.outes.activity;

import com.talvefen.api.ControlApi;

class ToggleModeThread extends Thread {
    final HeaterActivity activity;

    ToggleModeThread(HeaterActivity heaterActivity) {
        this.activity = heaterActivity;
    }

    @Override
    public void run() {
        try {
            if (this.activity.powerOn) {
                ControlApi.controlSensor(this.activity.token, this.activity.deviceId, "102", "1", "0");
            } else {
                ControlApi.controlSensor(this.activity.token, this.activity.deviceId, "102", "1", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
