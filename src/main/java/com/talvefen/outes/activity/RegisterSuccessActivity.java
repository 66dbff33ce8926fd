/*
 * Shows the registration-success page: the next button is wired to GoToFindClickListener and the
 * back arrow to GoToMainClickListener, each given this activity. All views are looked up in
 * onCreate after setContentView, because findViewById needs the inflated layout.
 */
package com.talvefen.outes.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.outes.heater.R;

public class RegisterSuccessActivity extends Activity {
	private Button nextButton;
	private TextView pageTitle;
	private ImageView backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.register_success_activity);
		nextButton = (Button) findViewById(R.id.btn_next);
		pageTitle = (TextView) findViewById(R.id.pageTitle);
		backButton = (ImageView)findViewById(R.id.title_back);
		pageTitle.setText("注册成功");
		nextButton.setOnClickListener(new GoToFindClickListener(this));
		backButton.setOnClickListener(new GoToMainClickListener(this));
	}
}
