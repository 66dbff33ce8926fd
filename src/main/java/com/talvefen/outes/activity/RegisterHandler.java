package com.talvefen.outes.activity;

import android.os.Handler;
import android.os.Message;

import com.talvefen.bean.RecordBean;
import com.talvefen.util.ToastHelper;

class RegisterHandler extends Handler {
    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 60:
                this.activity.handleLoginResult((String) msg.obj);
                return;
            case 90:
                // A non-null name means the code was sent. The name is stored as validToken,
                // which RegisterThread later sends with the registration. Otherwise the remark is
                // shown, or a generic failure message when the bean is null.
                RecordBean recordBean = (RecordBean) msg.obj;
                if (recordBean != null) {
                    if (recordBean.getName() != null) {
                        this.activity.validToken = recordBean.getName();
                        new ToastHelper(this.activity, "短信验证码已经发送到您的手机！");
                        return;
                    }
                    new ToastHelper(this.activity, recordBean.getRemark());
                    return;
                }
                new ToastHelper(this.activity, "验证失败，请稍后重试！");
                return;
            case 91:
                // msg.obj is null when the request failed.
                String registerResult = (String) msg.obj;
                this.activity.handleRegisterResponse(registerResult);
                return;
            default:
                return;
        }
    }
}
