/*
 * Runnable that asks EditDeviceApi to delete the activity's current device and posts the outcome
 * to the activity's handler, using the codes FindResultHandler handles: 306 for success and 307
 * for failure.
 */
package com.talvefen.outes.activity;

import android.util.Log;

import com.talvefen.api.EditDeviceApi;
import com.talvefen.bean.InfoBean;
import com.talvefen.util.HandlerUtil;

class DeleteDeviceRunnable implements Runnable {
    final FindActivity activity;

    DeleteDeviceRunnable(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void run() {
        try {
            Log.i("FindActivity", "delte devices!");
            InfoBean result = EditDeviceApi.editDevice(activity.token, "del", activity.deviceId);
            String ret = result.getTitle();
            // Success is reported only when the result title is exactly the string true. Any other
            // title, or any exception thrown during the call, reports 307.
            if (ret.equals("true")) {
                HandlerUtil.sendMessage(activity.handler, 306, null);
            } else {
                HandlerUtil.sendMessage(activity.handler, 307, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            HandlerUtil.sendMessage(activity.handler, 307, null);
        }

    }
}
