/*
 * Requests a password-reset code for a phone number on a background thread. The returned bean is
 * posted to the forgot-password screen's handler as message 90.
 */
package com.talvefen.outes.activity;

import com.talvefen.api.AccountApi;
import com.talvefen.bean.RecordBean;
import com.talvefen.util.HandlerUtil;

class ForgetCodeThread extends Thread {
    final ForgetActivity activity;
    private final String phone;

    ForgetCodeThread(ForgetActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void run() {
        try {
            RecordBean recordBean = AccountApi.sendResetCode(this.phone);
            HandlerUtil.sendMessage(this.activity.handler, 90, recordBean);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed request also posts 90, with a null bean, so the screen still gets an
            // answer.
            HandlerUtil.sendMessage(this.activity.handler, 90, null);
        }
    }
}
