/*
 * Performs the login request off the UI thread with the entered username and password. The raw
 * reply goes to LoginHandler as message 60, or message 0 with no payload when the request throws.
 */
package com.talvefen.outes.activity;

import android.util.Log;

import com.talvefen.api.LoginApi;
import com.talvefen.util.HandlerUtil;

final class LoginHtmlRunnable implements Runnable {
    final LoginActivity activity;
    private String password;
    private String username;

    /**
     * The password is passed on as given; this class does no hashing.
     */
    public LoginHtmlRunnable(LoginActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        try {
            String html = LoginApi.login(this.username, this.password);
            // The full reply text is written to the log.
            Log.i(this.activity.TAG, "html===>" + html);
            HandlerUtil.sendMessage(this.activity.loginHandler, 60, html);
        } catch (Exception e) {
            e.printStackTrace();
            HandlerUtil.sendMessage(this.activity.loginHandler, 0, null);
        }
    }
}
