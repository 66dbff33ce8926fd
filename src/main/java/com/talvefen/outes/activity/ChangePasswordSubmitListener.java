/*
 * Checks the three password fields of the change-password screen and, if they pass, starts a
 * PasswordChangeThread so the network call runs off the UI thread.
 */
package com.talvefen.outes.activity;

import android.view.View;

import com.talvefen.util.ToastHelper;

class ChangePasswordSubmitListener implements View.OnClickListener {
	final ChangePasswordActivity activity;

	ChangePasswordSubmitListener(ChangePasswordActivity target) {
		activity = target;
	}

	@Override
	public void onClick(View v) {
		String oldPassword = activity.oldPasswordEdit.getText().toString();
		String newPassword = activity.newPasswordEdit.getText().toString();
		String confirmPassword = activity.confirmPasswordEdit.getText().toString();
		// Any empty field stops here with a toast, and no thread is started.
		if ((oldPassword.equals("")) || (newPassword.equals("")) || (confirmPassword.equals(""))) {
			new ToastHelper(activity, "密码不能为空");
			return;
		}
		// Only the new password and its confirmation have to match each other.
		if (!newPassword.equals(confirmPassword)) {
			new ToastHelper(activity, "两次密码输入不一致");
			return;
		}
		// The new password comes first and the old one second, which is the order
		// PasswordChangeThread's constructor expects.
		new PasswordChangeThread(activity, newPassword, oldPassword).start();
	}
}
