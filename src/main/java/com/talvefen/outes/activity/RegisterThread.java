/*
 * Submits a registration off the UI thread. The password is MD5-hashed and sent with validToken
 * and the SMS code. The server's reply text is posted to the register screen as message 91.
 */
package com.talvefen.outes.activity;

import android.util.Log;

import com.talvefen.api.AccountApi;
import com.talvefen.util.HandlerUtil;
import com.talvefen.util.Md5Util;

class RegisterThread extends Thread {
    final RegisterActivity activity;
    private final String password;
    private final String verifyCode;

    RegisterThread(RegisterActivity activity, String password, String verifyCode) {
        this.activity = activity;
        this.password = password;
        this.verifyCode = verifyCode;
    }

    @Override
    public void run() {
        // run has no try/catch here, so an exception ends the thread without posting message 91.
        String md5Password = Md5Util.md5(this.password);
        // validToken is set by RegisterHandler when the code request succeeds.
        String registerResult = AccountApi.registerAccount(this.activity.validToken, md5Password, this.verifyCode);
        Log.i("RegisterActivity", "register result===>" + registerResult);
        HandlerUtil.sendMessage(this.activity.handler, 91, registerResult);
    }
}
