/*
 * Shows the bundled about.html asset in a WebView, under a title read from the app_about string
 * resource. The back image gets a close listener built with this activity.
 */
package com.talvefen.outes.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.outes.heater.R;

public class AppAboutActivity extends Activity {

	private ImageView backButton;
	private WebView aboutWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_about_activity);
		
		TextView pageTitle = (TextView) findViewById(R.id.pageTitle);
		pageTitle.setText(getResources().getString(R.string.app_about));
		
		backButton = (ImageView) findViewById(R.id.title_back);
		backButton.setOnClickListener(new AppAboutCloseListener(this));
		aboutWebView = (WebView)findViewById(R.id.about_webview);
		
		// UTF-8 applies only when the page itself declares no charset.
		aboutWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		aboutWebView.loadUrl("file:///android_asset/about.html"); 
		
	}
	
	
}
