/*
 * Receives the login result on the handler's thread. Message 60 carries the server reply text for
 * the login screen to parse. Message 0 means the request failed and shows a network-error toast.
 */
package com.talvefen.outes.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talvefen.util.ToastHelper;

final class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The progress bar is hidden for every message, including unknown ones.
        this.activity.progressBar.setVisibility(View.GONE);
        // Any other code does nothing beyond hiding the progress bar.
        switch (msg.what) {
            case 0:
                new ToastHelper(this.activity, "网络异常");
                return;
            case 60:
                this.activity.parseLoginResponse((String) msg.obj);
                return;
            default:
                return;
        }
    }
}
