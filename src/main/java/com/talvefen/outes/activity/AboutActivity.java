/*
 * Shows the about screen, where one listener built with this activity handles taps on the
 * telephone, home page, help and about-app rows. Leaving needs two back presses within 2000 ms,
 * and the second press closes the screen and ends the process.
 */
package com.talvefen.outes.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.outes.heater.R;

public class AboutActivity extends Activity {

	private TextView telephoneView;
	private TextView homePageView;
	private TextView userHelpView;
	private TextView aboutAppView;
	String servicePhoneNumber = "400-000-0000";

	private View.OnClickListener clickListener = new AboutClickListener(this);
	/**
	 * Starting at 0 makes the first back press always take the toast branch.
	 */
	private long lastBackPressTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);

		TextView pageTitle = (TextView) findViewById(R.id.pageTitle);
		pageTitle.setText(getResources().getString(R.string.about));
		telephoneView = (TextView) findViewById(R.id.service_telephone);
		homePageView = (TextView) findViewById(R.id.home_page); 
		userHelpView = (TextView) findViewById(R.id.user_help);
		aboutAppView = (TextView) findViewById(R.id.about_app);
		
		telephoneView.setOnClickListener(clickListener);
		homePageView.setOnClickListener(clickListener);
		userHelpView.setOnClickListener(clickListener);
		aboutAppView.setOnClickListener(clickListener);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			long currentBackPressTime = System.currentTimeMillis();
			// Example: a press at 10,000 ms after one at 9,000 ms gives 1,000, not over 2000, so
			// the app exits. A gap of exactly 2000 also exits.
			if (currentBackPressTime - lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
				// System.exit(0) after finish ends the whole process, not only this screen.
				System.exit(0);
			}
			// The back press is consumed in both branches, so the default back handling never runs
			// for it.
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}

		return returnValue;

	}
}
