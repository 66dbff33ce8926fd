/*
 * Routes settings-screen messages. Code 104 toasts that the device is offline. Codes 200 and 202
 * pass the message to handleSettingsMessage, with the flag false for 200 and true for 202;
 * WorkTimeTask is one sender of 202.
 */
package com.talvefen.outes.activity;

import android.os.Handler;
import android.os.Message;

import com.talvefen.util.ToastHelper;

public class SettingHandler extends Handler {
    final SettingActivity activity;
    /**
     * Counts offline toasts for the whole life of this handler. Nothing in this class resets it,
     * so once the limit is reached, code 104 has no effect.
     */
    int offlineToastCount = 0;

    public SettingHandler(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 104:
                // The offline notice is shown at most twice
                if (offlineToastCount < 2) {
                    new ToastHelper(activity, "设备不在线！");
                    offlineToastCount++;
                    break;
                }
                break;
            case 200:
                activity.handleSettingsMessage(msg, false);
                break;
            case 202:
                activity.handleSettingsMessage(msg, true);
                break;
            default:
                break;
        }
    }
}
