/*
 * Click listener that closes the agreement screen by finishing the activity it was given.
 */
package com.talvefen.outes.activity;

import android.view.View;

class AgreementCloseListener implements View.OnClickListener {
	final AgreementActivity activity;
	AgreementCloseListener(AgreementActivity agreementActivity) {
		activity = agreementActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
