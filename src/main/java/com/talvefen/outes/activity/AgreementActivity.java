/*
 * Sets the page title and gives the back control a close listener built with this activity. It
 * then loads the bundled index.html asset into a WebView, with UTF-8 as the default text encoding.
 */
package com.talvefen.outes.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.outes.heater.R;

public class AgreementActivity extends Activity {

	private WebView agreementWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_activity);

		TextView pageTitle = (TextView) findViewById(R.id.pageTitle);
		pageTitle.setText("用户协议");
		
		View titleBack = findViewById(R.id.title_back);
		
		titleBack.setOnClickListener(new AgreementCloseListener(this));

		agreementWebView = (WebView) findViewById(R.id.agree_webview);

		// UTF-8 is only the fallback, used when the page declares no charset.
		agreementWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		agreementWebView.loadUrl("file:///android_asset/index.html");

	}

}
