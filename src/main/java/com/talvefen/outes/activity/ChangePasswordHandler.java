/*
 * Receives the result of PasswordChangeThread on the change-password screen: code 80 carries the
 * new plain password for the activity to save, and code 81 shows a retry toast.
 */
package com.talvefen.outes.activity;

import android.os.Handler;
import android.os.Message;

import com.talvefen.util.ToastHelper;

class ChangePasswordHandler extends Handler {
    final ChangePasswordActivity activity;

    ChangePasswordHandler(ChangePasswordActivity changePasswordActivity) {
        activity = changePasswordActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 81:
                new ToastHelper(activity, "修改密码失败，请稍后重试！");
                break;
            case 80:
                // Here msg.obj is the plain new password, because PasswordChangeThread sends a
                // non-null value only with code 80.
                activity.savePassword(msg.obj.toString());
                break;
        }
    }
}
