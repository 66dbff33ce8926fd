/*
 * Handles results posted to the find screen on the UI thread: unbind success (306) and failure
 * (307) from DeleteDeviceRunnable, and the heater-name lookup (305) from DeviceStatusRunnable.
 */
package com.talvefen.outes.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talvefen.util.ToastHelper;

class FindResultHandler extends Handler {
    final FindActivity activity;

    FindResultHandler(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 306:
                new ToastHelper(activity, "解除绑定成功！");
                activity.unbindLayout.setVisibility(View.GONE);
                // Clearing heaterName means the unbound screen no longer carries the removed
                // device's name.
                activity.heaterName = null;
                activity.showBindHeaterView();
                break;

            case 307:
                new ToastHelper(activity, "解除绑定失败！");
                break;

            case 305:
                // A null name means there is no bound heater, so the user is sent to the binding
                // view.
                if (msg.obj == null) {
                    activity.showBindHeaterView();
                } else {
                    activity.showBindView();
                }
                break;

            default:
                break;
        }
    }
}
