/*
 * Handler for the welcome screen. It shows a network-error toast for message code 1 and passes
 * every message on to the base Handler.
 */
package com.talvefen.outes.activity;

import android.os.Handler;
import android.os.Message;

import com.talvefen.util.ToastHelper;

class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity target) {
        activity = target;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            new ToastHelper(activity, "网络异常，请检查您的网络！");
        }

        super.handleMessage(msg);
    }
}
