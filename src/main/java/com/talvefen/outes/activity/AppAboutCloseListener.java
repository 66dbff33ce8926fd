/*
 * Click listener that finishes the about-screen activity passed to its constructor, closing that
 * screen.
 */
package com.talvefen.outes.activity;

import android.view.View;

class AppAboutCloseListener implements View.OnClickListener {
	final AppAboutActivity activity;
	AppAboutCloseListener(AppAboutActivity target) {
		activity = target;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
