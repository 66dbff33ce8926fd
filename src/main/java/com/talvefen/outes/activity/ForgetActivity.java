/*
 * Handles the forgot-password form, with the activity as its own click listener dispatching by
 * view id. requestSmsCode accepts only a 1 followed by ten digits and allows one send per 60
 * seconds before starting ForgetCodeThread. resetPassword checks the fields and then starts
 * ForgetPasswordThread with the password and code.
 */
package com.talvefen.outes.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.outes.heater.R;
import com.talvefen.util.ToastHelper;

import java.util.regex.Pattern;

public class ForgetActivity extends Activity implements View.OnClickListener {

	private TextView titleView;
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText passwordEdit;
	private EditText confirmEdit;
	private Button submitButton;
	private Button sendCodeButton;
	private ImageView backButton;
	String validToken;
	private long lastCodeSentTime = 0;
	/**
	 * canSendCode is true only before the first send. After that, only 60 seconds passing since
	 * lastCodeSentTime allows another send.
	 */
	private boolean canSendCode = true; 

	private void bindViews() {
		phoneEdit = (EditText) findViewById(R.id.find_mobile_number);
		codeEdit = (EditText) findViewById(R.id.validate_text);
		passwordEdit = (EditText) findViewById(R.id.find_password);
		confirmEdit = (EditText) findViewById(R.id.find_confirm_password);
		titleView = (TextView) findViewById(R.id.pageTitle);
		sendCodeButton = (Button) findViewById(R.id.find_btn_validate);
		submitButton = (Button) findViewById(R.id.btn_submit);
		backButton = (ImageView) findViewById(R.id.title_back);
		titleView.setText("忘记密码");
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}

	Handler handler = new ForgetPasswordHandler(this);

	private void resetPassword() {
		String password = passwordEdit.getText().toString();
		String confirmPassword = confirmEdit.getText().toString();
		String smsCode = codeEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		// The checks run in order and only the first failure is shown: missing phone or code, then
		// empty passwords, then a mismatch.
		if (null == phone || "".equals(phone) || null == smsCode || "".equals(smsCode)) {
			new ToastHelper(this, "请先输入手机验证再进行注册！");
		} else if (null == password || "".equals(password) || null == confirmPassword || "".equals(confirmPassword)) {
			new ToastHelper(this, "密码不能为空！");
		} else if (!password.equals(confirmPassword)) {
			new ToastHelper(this, "两次密码输入不一致");
		} else {
			new ForgetPasswordThread(this, password, smsCode).start();
		}
	}

	private void requestSmsCode() {
		String phone = phoneEdit.getText().toString();
		if (null == phone || "".equals(phone)) {
			new ToastHelper(this, "手机号码不能为空！");
			return;
		}

		// matches() needs the whole input to fit, so 12345678901 passes while a 10-digit number or
		// one with a prefix fails.
		Pattern pattern = Pattern.compile("1\\d{10}");
		boolean matches = pattern.matcher(phone).matches();
		// Example: a first send at t=0, then a tap at 30,000 ms gives the wait toast; a tap at
		// 60,000 ms sends again and resets the time.
		if ((matches && canSendCode) || (matches && System.currentTimeMillis() - lastCodeSentTime >= 60000)) {
			canSendCode = false;
			lastCodeSentTime = System.currentTimeMillis();
			new ForgetCodeThread(this, phone).start();
		} else if (matches == true && canSendCode == false && System.currentTimeMillis() - lastCodeSentTime < 60000) {
			new ToastHelper(this, "短信验证码已发送，如果您没有收到，请1分钟后重试！");

		} else {
			// This is reached only when the number does not match, since for a match the two
			// earlier branches cover every case.
			new ToastHelper(this, "手机号码不合理，请重新输入！");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_btn_validate:
			requestSmsCode();
			break;
		case R.id.btn_submit:
			resetPassword();
			break;
		case R.id.title_back:
			finish();

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_activity);
		bindViews();
	}

}
