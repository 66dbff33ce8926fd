/*
 * Shows the help page bundled as assets/help.html in a WebView, with a title from the user_help
 * string and a back arrow wired to UserHelpCloseListener.
 */
package com.talvefen.outes.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.outes.heater.R;

public class UserHelpActivity extends Activity {
	
	private ImageView backButton;
	private WebView helpWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		setContentView(R.layout.user_help_activity);
		((TextView) findViewById(R.id.pageTitle)).setText(getResources()
				.getString(R.string.user_help));
		backButton = (ImageView)findViewById(R.id.title_back);
		backButton.setOnClickListener(new UserHelpCloseListener(this));
		helpWebView = (WebView)findViewById(R.id.help_webview);
		// UTF-8 becomes the encoding the WebView uses when the page declares none.
		helpWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		helpWebView.loadUrl("file:///android_asset/help.html");
	}
}
