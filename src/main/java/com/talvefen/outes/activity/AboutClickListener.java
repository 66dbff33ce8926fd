/*
 * Routes clicks on the about screen by view id. The service telephone entry shows a dialog titled
 * with the activity's servicePhoneNumber. The home page entry opens a fixed web address with
 * ACTION_VIEW. The help and app-about entries start their activities from the owning activity. Any
 * other id falls through and does nothing.
 */
package com.talvefen.outes.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.outes.heater.R;

class AboutClickListener implements View.OnClickListener {
	final AboutActivity activity;
	
	AboutClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		final Intent intent;
		switch (v.getId()) {

		case R.id.service_telephone:
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					activity);
			builder.setTitle(activity.servicePhoneNumber);
			// The positive button hands this listener to DialPhoneClickListener; the negative
			// button has no listener, so tapping it only dismisses the dialog.
			builder.setPositiveButton("呼叫", new DialPhoneClickListener(this));
			builder.setNegativeButton("取消", null);
			builder.create().show();
			break;
		case R.id.home_page:
			Uri uri = Uri.parse("http://www.vendor.example");
			intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
			break;
		case R.id.user_help:
			intent = new Intent(activity, UserHelpActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.about_app:
			intent = new Intent(activity, AppAboutActivity.class);
			activity.startActivity(intent);
			break;
		}
	}
}
