/*
 * Logs in with the new account's username and password off the UI thread. The reply is posted to
 * the register screen's handler as message 60, which RegisterHandler passes to handleLoginResult.
 */
package com.talvefen.outes.activity;

import android.util.Log;

import com.talvefen.api.LoginApi;
import com.talvefen.util.HandlerUtil;

final class RegisterHtmlRunnable implements Runnable {
    final RegisterActivity activity;
    private String password;
    private String username;

    public RegisterHtmlRunnable(RegisterActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        try {
            String html = LoginApi.login(this.username, this.password);
            Log.i("RegisterActivity", "html===>" + html);
            HandlerUtil.sendMessage(this.activity.handler, 60, html);
        } catch (Exception e) {
            // On failure no message is posted, so the register screen gets no reply for this
            // attempt.
            e.printStackTrace();
        }
    }
}
