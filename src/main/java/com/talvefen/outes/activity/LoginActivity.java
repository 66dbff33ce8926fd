/*
 * Signs the user in and keeps credentials and the access token in SharedPreferences. bindViews
 * restores a saved username and password. A login click validates the fields;
 * saveCredentialsAndLogin then stores or clears them and runs LoginHtmlRunnable on a new thread.
 * parseLoginResponse extracts the token and expiry from the returned text, loads user info into
 * the TALVEFEN-OUTES preferences and hands the token to MyApp, then starts AutoLoginRunnable once
 * saveToken succeeds. loginFail and loginFailCount limit how often the failure toast appears.
 */
package com.talvefen.outes.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.outes.heater.R;
import com.talvefen.api.UserInfoApi;
import com.talvefen.util.ToastHelper;
import com.talvefen.outes.application.MyApp;

public class LoginActivity extends Activity implements View.OnClickListener {
	String TAG = "LoginActivity";
	private EditText usernameInput;
	private EditText passwordInput;
	private CheckBox rememberCheckBox;
	private Button loginButton;
	private TextView registerView;
	private TextView forgetView;
	
	private String username;
	private String password;
	String token;
	private String expiresIn;
	private boolean rememberMe;

	LoginHandler loginHandler;
	MyApp app;
	private SharedPreferences spPreferences = null;

	private int loginFailCount = 0;

	private void bindViews() {
		app = (MyApp) getApplication();
		usernameInput = (EditText) findViewById(R.id.username);
		passwordInput = (EditText) findViewById(R.id.password);
		rememberCheckBox = (CheckBox)findViewById(R.id.remember_checkbox);
		loginButton = (Button) findViewById(R.id.btn_login);
		registerView = (TextView) findViewById(R.id.register_textview);
		forgetView = (TextView) findViewById(R.id.forget_textview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		loginButton.setOnClickListener(this);
		registerView.setOnClickListener(this);
		forgetView.setOnClickListener(this);
		
		spPreferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// isRememberMe defaults to true, so with no saved preferences the checkbox keeps its
		// layout state and both fields get empty strings.
		rememberMe = spPreferences.getBoolean("isRememberMe",true);
		
		if(!rememberMe){
			rememberCheckBox.setChecked(false);
		}else{
			usernameInput.setText(spPreferences.getString("username",""));
			passwordInput.setText(spPreferences.getString("password",""));
		}
		
	}

	private void openForgetPage() {
		openActivity(ForgetActivity.class);
	}

	private void openRegisterPage() {
		openActivity(RegisterActivity.class);
	}
	
	/**
	 * An empty username is reported before the password is checked, so one click shows at most one
	 * toast; the progress bar appears only when both fields are filled.
	 */
	public void attemptLogin() {
		username = usernameInput.getText().toString();
		password = passwordInput.getText().toString();
		Log.d(TAG, "usernameStr:"+username);
		
		if (username == null || username.equals("")) {
			Toast.makeText(
					this,
					this.getResources().getString(R.string.username_null),
					Toast.LENGTH_SHORT).show();
		} else {
			if (password == null || password.equals("")) {
				Toast.makeText(
						this,
						this.getResources().getString(R.string.password_null),
						Toast.LENGTH_SHORT).show();
			} else {
				progressBar.setVisibility(View.VISIBLE);
				saveCredentialsAndLogin(username, password);
			}
		}
	}
	
	/**
	 * When the box is unchecked, every key in userInfo is cleared, including isRememberMe, which
	 * then reads as true again on the next start. loginFail is reset so a failure in this attempt
	 * can toast again.
	 */
	private void saveCredentialsAndLogin(String unameStr, String pwdStr) {
		
		SharedPreferences.Editor editor = spPreferences.edit();
		if(rememberCheckBox.isChecked()){
	
			Log.i(TAG, "username=" + unameStr);
			
			editor.putString("username", unameStr);
			editor.putString("password", pwdStr);
			editor.putBoolean("isRememberMe", true);
			editor.apply();
		}else{
			editor.clear();
			editor.apply();
		}

		loginFail = false;
		new Thread(new LoginHtmlRunnable(this,unameStr,pwdStr)).start();
	}

	public void openActivity(Class mclass) {
		Intent intent = new Intent(LoginActivity.this, mclass);
		startActivity(intent);
	}
 
	/**
	 * The response needs both markers, token and expires_in; without them it counts as an
	 * authorization failure. The token runs from after token: up to <br/>, and the expiry starts
	 * 16 characters after <br/> and ends at </center>. So
	 * ...token:abc<br/>expires_in:3600</center> gives abc and 3600.
	 */
	public void parseLoginResponse(String result) {
		if (result != null) {
			int start = result.indexOf("token");
			int end = result.indexOf("expires_in");
			if (start == -1 || end == -1) {
		
				showLoginFailure();
				Toast.makeText(this, this.getResources().getString(R.string.authorization_failed),Toast.LENGTH_LONG).show();

			} else {
				int tokenIndex = result.indexOf("token:");
				int breakIndex = result.indexOf("<br/>");
				int centerEndIndex = result.indexOf("</center>");
				Log.i(TAG, "tokenIndex=" + tokenIndex);
				Log.i(TAG, "breakIndex=" + breakIndex);
				Log.i(TAG, "centerEndIndex=" + centerEndIndex);
				token = result.substring(tokenIndex + 6, breakIndex);
				expiresIn = result.substring(breakIndex + 16, centerEndIndex);
				Log.i(TAG, "expires_in=" + expiresIn);
				
				persistToken();
				app.setToken(token);

				 
				if (saveToken(rememberCheckBox.isChecked())) {
					new Thread(new AutoLoginRunnable(this)).start();

				}
			}

		} else {
			// A null result shows the failure toast only every third time: counts 0 and 1 are
			// incremented, and at 2 the count resets and the toast is shown.
			if(loginFailCount == 2){
				Log.d(TAG, "++++++++++ loginFailCount ="+loginFailCount);
				loginFailCount = 0;
				showLoginFailure();
			}else{
				Log.d(TAG, "++++++++++ loginFailCount ="+loginFailCount);
				loginFailCount++;
			}	
		}
	}


	/**
	 * Saves only when expiresIn parses as a number. With remember set, it writes token,
	 * token_remember_me and expires_in; otherwise it writes only token_remember_me. The return
	 * value decides whether AutoLoginRunnable starts.
	 */
	public boolean saveToken(boolean rememeber) {
		boolean saveTokenSucess = false;
		if (isNumeric(expiresIn)) {
			SharedPreferences.Editor editor = getSharedPreferences(
					"TALVEFEN-OUTES", Context.MODE_PRIVATE).edit();
			if(rememeber){
			editor.putString("token", token);
			//记住用户名，存储token
			editor.putString("token_remember_me", token);
			editor.putString("expires_in", expiresIn);
			}else{
				Log.d(TAG, "WebViewActivity saveTokenSuccess 不保存Token");
				//记住用户名，存储token 
				editor.putString("token_remember_me", token);
			}
			editor.apply();
			saveTokenSucess = true;
		}

		return saveTokenSucess;
	}

	private boolean loginFail = false;

	/**
	 * Shows the toast at most once until saveCredentialsAndLogin clears loginFail for the next
	 * attempt.
	 */
	public void showLoginFailure() {
		if(loginFail){
			Log.d(TAG,"loginFail is runing...");
		}else {
			Log.d(TAG,"run loginFail");
			loginFail = true;
			Log.d(TAG,"loginFail....................");
			new ToastHelper(this,"用户名或密码错误，请重新输入！");
		}
	}

	/**
	 * Any parse failure, including one on null input, yields false.
	 */
	public boolean isNumeric(String str) {
		boolean ret = false;
		try {
			Double.parseDouble(str);
			ret = true;
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * Passes the token and the TALVEFEN-OUTES preferences to UserInfoApi.loadUserInfo; this runs
	 * before MyApp receives the token.
	 */
	public void persistToken() {
		
		SharedPreferences settingPreferences = getSharedPreferences(
				"TALVEFEN-OUTES", Context.MODE_PRIVATE);
		UserInfoApi userInfoApi = new UserInfoApi();
		userInfoApi.loadUserInfo(token, settingPreferences);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			attemptLogin();
			break;
		case R.id.register_textview:
			openRegisterPage();
			break;
		case R.id.forget_textview:
			openForgetPage();
			break;
		default:
			break;
		}

	}
	
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		bindViews();
		loginHandler = new LoginHandler(this);
	}

}
