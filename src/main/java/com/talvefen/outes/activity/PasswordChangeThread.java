/*
 * Worker thread that sends MD5 hashes of the new and old passwords through AccountApi and reports
 * to the change-password handler. On success it posts 80 with the plain new password; on refusal
 * or a JSON error it posts 81 with null.
 */
package com.talvefen.outes.activity;

import org.json.JSONException;

import com.talvefen.api.AccountApi;
import com.talvefen.util.HandlerUtil;
import com.talvefen.util.Md5Util;

class PasswordChangeThread extends Thread {
    final ChangePasswordActivity activity;
    private String newPassword;
    private String oldPassword;

    public PasswordChangeThread(ChangePasswordActivity changePasswordActivity, String newPassword, String oldPassword) {
        activity = changePasswordActivity;
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
    }

    @Override
    public void run() {
        try {
            String newPswd = null;
            // Only the hashes go to AccountApi. The plain new password is kept for the success
            // message so the activity can save it.
            boolean ret = AccountApi.changePassword(activity.token,
                    Md5Util.md5(newPassword), Md5Util.md5(oldPassword));
            int msgWhat;
            if (ret) {
                msgWhat = 80;
                newPswd = newPassword;
            } else {
                msgWhat = 81;
            }
            HandlerUtil.sendMessage(activity.handler, msgWhat,
                    newPswd);
        } catch (JSONException e) {
            e.printStackTrace();
            HandlerUtil.sendMessage(activity.handler, 81,
                    null);
        }
    }

}
