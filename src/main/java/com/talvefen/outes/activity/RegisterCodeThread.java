package com.talvefen.outes.activity;

import com.talvefen.api.AccountApi;
import com.talvefen.bean.RecordBean;
import com.talvefen.util.HandlerUtil;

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
            // Answers with message 90; when the request fails the bean is null, so the screen
            // shows a failure message.
            RecordBean recordBean = AccountApi.sendRegisterCode(this.phone);
            HandlerUtil.sendMessage(this.activity.handler, 90, recordBean);
        } catch (Exception e) {
            e.printStackTrace();
            HandlerUtil.sendMessage(this.activity.handler, 90, null);
        }
    }
}
