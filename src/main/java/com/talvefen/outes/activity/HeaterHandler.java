/*
 * Applies background results to the heater screen on the handler's thread. Message 100 refreshes
 * the shown status from the message. Message 103 marks the cloud icon as disconnected and shows a
 * dialog asking the user to bind a heater in settings. Message 104 marks the icon as disconnected
 * and warns, once, that the device is offline.
 */
package com.talvefen.outes.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.outes.heater.R;
import com.talvefen.util.ToastHelper;

public class HeaterHandler extends Handler {
    final HeaterActivity activity;

    public HeaterHandler(HeaterActivity heaterActivity) {
        this.activity = heaterActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes other than 100, 103 and 104 are ignored.
        switch (msg.what) {
            case 100:
                this.activity.updateStatus(msg);
                return;
            case 103:
                this.activity.yunImage.setImageResource(R.drawable.yun_unconneted);
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setMessage("您还未绑定热水器，请到设置页面绑定热水器！");
                // A null listener means the button only closes the dialog.
                builder.setPositiveButton("确定", null);
                builder.create().show();
                return;
            case 104:
                this.activity.yunImage.setImageResource(R.drawable.yun_unconneted);
                // The offline toast appears only once. After it, offlineToastShown stays true, so
                // later 104 messages only change the icon.
                if (!this.activity.offlineToastShown) {
                    new ToastHelper(this.activity, "设备不在线，请检查您的设备！");
                    this.activity.offlineToastShown = true;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
