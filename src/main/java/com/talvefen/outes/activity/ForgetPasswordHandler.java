/*
 * Shows the outcome of the forgot-password flow on the UI thread. Code 70 is a failure, 71 carries
 * a Boolean result of the reset, and 90 carries a RecordBean from the SMS verification request.
 */
package com.talvefen.outes.activity;

import android.os.Handler;
import android.os.Message;

import com.talvefen.bean.RecordBean;
import com.talvefen.util.ToastHelper;

class ForgetPasswordHandler extends Handler {
    final ForgetActivity activity;

    ForgetPasswordHandler(ForgetActivity forgetActivity) {
        activity = forgetActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 70:
                new ToastHelper(activity, "找回密码失败，请稍后重试！");
                break;
            case 71:
                // Anything that sends code 71 must put a non-null Boolean in msg.obj, because the
                // value is unboxed here.
                boolean ret = (Boolean) msg.obj;
                if (ret) {
                    new ToastHelper(activity, "密码修改成功！");
                    // Only a successful reset closes the screen; a false result leaves the user on
                    // the form.
                    activity.finish();
                } else {
                    new ToastHelper(activity, "找回密码失败，请稍后重试！");
                }
                break;
            case 90:
                String validToken = null;
                RecordBean record = (RecordBean) msg.obj;
                // A null record means the request failed. A record with no name carries a message
                // in its remark, and that message is shown as it is.
                if (record != null) {
                    validToken = record.getName();
                    if (validToken != null) {
                        // The record's name is kept on the activity as validToken, and the user is
                        // told the SMS code was sent.
                        activity.validToken = validToken;
                        new ToastHelper(activity, "短信验证码已经发送到您的手机！");
                    } else {
                        new ToastHelper(activity, record.getRemark());
                    }
                } else {
                    new ToastHelper(activity, "验证失败，请稍后重试！");
                }
                break;
        }
    }
}
