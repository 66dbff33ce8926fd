package com.talvefen.outes.activity;

import com.talvefen.api.AccountApi;
import com.talvefen.bean.RecordBean;
import com.talvefen.util.HandlerUtil;

import org.json.JSONException;

class RegisterCodeThread extends Thread {
    final RegisterActivity activity;
    private final String phone;

    RegisterCodeThread(RegisterActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void run() {
        try {
            // Answers with message 90. Only a JSONException is caught, and then no message is
            // sent, so the screen shows no feedback.
            RecordBean recordBean = AccountApi.sendRegisterCode(this.phone);
            HandlerUtil.sendMessage(this.activity.handler, 90, recordBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
