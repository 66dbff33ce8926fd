/*
 * Shows a change-password form: the submit button goes to a ChangePasswordSubmitListener and the
 * back image to a close listener, both built with this activity, and a ChangePasswordHandler is
 * also kept in a field. onCreate sets the layout before initViews, which looks up those views and
 * copies the app's token. savePassword shows a success toast, stores the new password in the
 * private userInfo preferences and closes the screen.
 */
package com.talvefen.outes.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.outes.heater.R;
import com.talvefen.util.ToastHelper;
import com.talvefen.outes.application.MyApp;

public class ChangePasswordActivity extends Activity {

	private TextView titleView;

	/**
	 * These edit texts have package access, so other classes in this package can reach them.
	 */
	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	private ImageView backImage;
	private Button changeButton;
	private MyApp app;
	String token;

	private View.OnClickListener submitListener = new ChangePasswordSubmitListener(this);

	public void initViews() {
		app = (MyApp) getApplication();
		// Takes the app's token once at setup. Later changes to it are not seen here.
		token = app.getToken();
		titleView = (TextView) findViewById(R.id.pageTitle);
		backImage = (ImageView) findViewById(R.id.title_back);
		oldPasswordEdit = (EditText) findViewById(R.id.old_password);
		newPasswordEdit = (EditText) findViewById(R.id.new_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.new_confirm_password);
		changeButton = (Button) findViewById(R.id.btn_change_password);
		titleView.setText("修改密码");
		backImage.setOnClickListener(new ChangePasswordCloseListener(this));
		changeButton.setOnClickListener(submitListener);
	}

	Handler handler = new ChangePasswordHandler(this);

	public void savePassword(String newPassword) {
		new ToastHelper(this, "修改密码成功！");
		SharedPreferences prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("password", newPassword);
		// This overwrites any earlier password value. apply updates memory at once and writes to
		// disk in the background.
		editor.apply();
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		initViews();
	}

}
