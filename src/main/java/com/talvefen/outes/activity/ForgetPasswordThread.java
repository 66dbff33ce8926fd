package com.talvefen.outes.activity;

import android.util.Log;

import com.talvefen.api.AccountApi;
import com.talvefen.util.HandlerUtil;
import com.talvefen.util.Md5Util;

/**
 * Background worker that resets the password with the activity's valid token and reports to its
 * handler: 71 with the boolean result, or 70 on any exception.
 */
class ForgetPasswordThread extends Thread {
    final ForgetActivity activity;
    private final String password;
    private final String verifyCode;

    ForgetPasswordThread(ForgetActivity activity, String password, String verifyCode) {
        this.activity = activity;
        this.password = password;
        this.verifyCode = verifyCode;
    }

    @Override
    public void run() {
        try {
            // Only the MD5 digest of the password is sent.
            String md5Password = Md5Util.md5(this.password);
            boolean isPasswordReseted = AccountApi.resetPassword(this.activity.validToken, md5Password, this.verifyCode);
            Log.i("ForgetActivity", "forget result ----->" + isPasswordReseted);
            HandlerUtil.sendMessage(this.activity.handler, 71, isPasswordReseted);
        } catch (Exception e) {
            e.printStackTrace();
            HandlerUtil.sendMessage(this.activity.handler, 70, null);
        }
    }
}
