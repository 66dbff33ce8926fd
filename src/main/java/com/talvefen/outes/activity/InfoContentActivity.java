/*
 * Shows one system message in full. onCreate reads the systemInfo bundle extra from its starting
 * intent, fills the time and message views and sets fixed page and item titles. The back image is
 * wired to InfoContentCloseListener.
 */
package com.talvefen.outes.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.outes.heater.R;

public class InfoContentActivity extends Activity {

	private Intent intent;
	private ImageView backButton;

	private TextView titleView;
	private TextView infoTitleView;
	private TextView infoTimeView;
	private TextView infoContentView;

	private View.OnClickListener closeListener = new InfoContentCloseListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_content_activity);

		backButton = (ImageView) findViewById(R.id.title_back);
		titleView = (TextView) findViewById(R.id.pageTitle);
		infoTitleView = (TextView) findViewById(R.id.info_title);
		infoTimeView = (TextView) findViewById(R.id.info_time);
		infoContentView = (TextView) findViewById(R.id.info_content);

		intent = getIntent();
		// The starting intent must carry this bundle; without it, the getString calls below fail
		// on null.
		Bundle bundle = intent.getBundleExtra("systemInfo");
        Resources res = getResources();

		titleView.setText(res.getString(R.string.info));
		infoTitleView.setText(getResources().getString(R.string.system_info));
		infoTimeView.setText(bundle.getString("create_time"));
		infoContentView.setText(bundle.getString("message"));

		backButton.setOnClickListener(closeListener);
	}

}
