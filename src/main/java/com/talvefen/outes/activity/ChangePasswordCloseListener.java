/*
 * Click listener that closes the change-password screen by finishing the activity it holds.
 */
package com.talvefen.outes.activity;

import android.view.View;

class ChangePasswordCloseListener implements View.OnClickListener {
	final ChangePasswordActivity activity;
	ChangePasswordCloseListener(ChangePasswordActivity target) {
		activity = target;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
