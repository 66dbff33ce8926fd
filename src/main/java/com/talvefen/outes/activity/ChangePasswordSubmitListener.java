package com.talvefen.outes.activity;

import android.view.View;

import com.talvefen.util.ToastHelper;

class ChangePasswordSubmitListener implements View.OnClickListener {
	final ChangePasswordActivity activity;

	ChangePasswordSubmitListener(ChangePasswordActivity target) {
		activity = target;
	}

	@Override
	public void onClick(View paramView) {
		String str1 = activity.oldPasswordEdit.getText().toString();
		String str2 = activity.newPasswordEdit.getText().toString();
		String str3 = activity.confirmPasswordEdit.getText().toString();
		if ((str1.equals("")) || (str2.equals("")) || (str3.equals(""))) {
			new ToastHelper(activity, "密码不能为空");
			return;
		}
		if (!str2.equals(str3)) {
			new ToastHelper(activity, "两次密码输入不一致");
			return;
		}
		new PasswordChangeThread(activity, str2, str1).start();
	}
}
