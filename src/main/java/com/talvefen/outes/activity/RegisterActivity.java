/*
 * Drives phone-number registration. validate() requests an SMS code with a one-minute throttle,
 * and register() checks the form and starts RegisterThread. handleRegisterResponse reacts to the
 * server reply by saving the credentials and starting RegisterHtmlRunnable. handleLoginResult then
 * cuts the access token and expiry out of the returned page, stores them in the app object and the
 * "TALVEFEN-OUTES" preferences, and opens RegisterSuccessActivity. The worker objects are given
 * this activity, and the response handlers are public methods that take the raw reply text.
 */
package com.talvefen.outes.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.outes.heater.R;
import com.talvefen.api.UserInfoApi;
import com.talvefen.util.ToastHelper;
import com.talvefen.outes.application.MyApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private EditText mobileInput;
	private EditText validateInput;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private Button validateButton;
	private Button registerButton;	
	private CheckBox agreementCheckBox;	
	private TextView agreementText;	
	private TextView loginText;
	private TextView pageTitle;
	
	String validToken;
	private String accessToken,expiresIn;
	private MyApp app;
	/**
	 * Counts consecutive null login replies; handleLoginResult reports failure on the third one
	 * and resets the count to zero.
	 */
	private int loginFailCount = 0;
	private long lastSmsTime = 0;
	/**
	 * Together with lastSmsTime, this gates SMS requests. It is true until the first send; after
	 * that, validate() only allows another request once 60 seconds have passed.
	 */
	private boolean canSendSms = true;
	private ImageView titleBack;
	
	Handler handler = new RegisterHandler(this);
	/**
	 * Suppresses repeated failure toasts: the first onLoginFailed sets it, and saveCredentials
	 * clears it when new credentials are stored.
	 */
	private boolean loginFailed = false;
	
	// 校验输入后请求注册
	private void register() {
		String password = passwordInput.getText().toString();
		String passwordConfirm = confirmPasswordInput.getText().toString();
		String validateCode = validateInput.getText().toString();
		boolean isAgreementChecked = agreementCheckBox.isChecked();
		// Checks run in a fixed order and stop at the first failure: mobile present, code present,
		// both passwords present, agreement ticked, passwords equal. An empty mobile number shows
		// the same prompt as a missing code.
		if(mobileInput.getText().toString() != null && !"".equals(mobileInput.getText().toString())){
			if(validateCode == null || "".equals(validateCode)){
				new ToastHelper(getApplicationContext(), "请先输入手机验证再进行注册！");
				return;
			}
		}else{
			new ToastHelper(getApplicationContext(), "请先输入手机验证再进行注册！");
			return;
		}
		if(password == null || "".equals(password) || passwordConfirm == null || "".equals(passwordConfirm)){
			new ToastHelper(getApplicationContext(), "密码不能为空！");
			return;
		}
		
		if(!isAgreementChecked){
			new ToastHelper(getApplicationContext(), "请先阅读并同意示例物联网协议！");
			return;
		}else if(!password.equals(passwordConfirm)){
			new ToastHelper(getApplicationContext(), "两次密码输入不一致");
			return;
		}
		
		// The thread receives the activity along with the password and code; the mobile number is
		// not passed separately.
		new RegisterThread(this,password,validateCode).start();
	}
	// 请求短信验证码，一分钟内只发送一次
	private void validate() {
		String mobileNumber = mobileInput.getText().toString();
		
		if(mobileNumber == null || "".equals(mobileNumber)){
			new ToastHelper(this,"手机号码不能为空！");
			return;
		}
		
		// matches() needs the whole input to fit, so only exactly eleven digits starting with 1
		// pass; spaces or a country prefix fail.
		Pattern p = Pattern.compile("1\\d{10}");
		Matcher m = p.matcher(mobileNumber);
		
		// Sends when the number is valid and either no code has been sent yet or at least 60000 ms
		// have passed. Example: after a send at t=0, a tap at t=30 s reaches the next branch and
		// only shows a toast, while a tap at t=60 s sends again.
		if(m.matches() && canSendSms 
				|| (m.matches() && (System.currentTimeMillis() - lastSmsTime >= 60 * 1000))){
			canSendSms = false;
			// The time is recorded before the thread starts, so the window counts from the
			// request, not from any reply, and a failed request still blocks retries for a minute.
			lastSmsTime = System.currentTimeMillis();
			new RegisterCodeThread(this, mobileNumber).start();			
		}else if(m.matches() && !canSendSms && (System.currentTimeMillis() - lastSmsTime < 60 * 1000)){
			new ToastHelper(this,"短信验证码已发送，如果您没有收到，请1分钟后重试！");
		}else{
			new ToastHelper(this,"手机号码不合理，请重新输入！");
		}
		
	}
	// 打开服务协议
	private void protocol() {
		Intent intent = new Intent(RegisterActivity.this, AgreementActivity.class);
		startActivity(intent);
	}
	// 初始化界面
	private void initView() {
		app = (MyApp) getApplication();
		mobileInput = (EditText) findViewById(R.id.mobile_number);
		validateInput = (EditText) findViewById(R.id.validate_message);
		passwordInput = (EditText) findViewById(R.id.register_password);
		confirmPasswordInput = (EditText) findViewById(R.id.register_confirm_password);
		pageTitle = (TextView) findViewById(R.id.pageTitle);
		agreementText = (TextView) findViewById(R.id.agreement_text);		
		loginText = (TextView) findViewById(R.id.login_text);
		validateButton = (Button) findViewById(R.id.btn_validate);
		registerButton = (Button) findViewById(R.id.btn_registor);
		agreementCheckBox = (CheckBox) findViewById(R.id.agreement_checkbox);
		titleBack = (ImageView)findViewById(R.id.title_back);
		pageTitle.setText("注册");
		
		agreementText.setOnClickListener(this);		
		loginText.setOnClickListener(this);
		validateButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		titleBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_validate:
			validate();
			break;		
		case R.id.agreement_text:
			protocol();
			break;			
		case R.id.btn_registor:
			register();
			break;
		// Both the login link and the back arrow just close this screen, returning to whatever
		// started it.
		case R.id.login_text:	
			finish();	
			break;
		case R.id.title_back:	
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.register_activity);
		initView();		
	}
	/**
	 * Writes the mobile number and password to the "userInfo" preferences, re-arms the failure
	 * toast, and starts RegisterHtmlRunnable on a new thread with the same pair. apply() writes to
	 * disk asynchronously, but the new values are readable at once.
	 */
	private void saveCredentials(String username, String password) {
        SharedPreferences prefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("username", username);
        editor.putString("password", password);
        editor.apply();
        loginFailed = false;
        new Thread(new RegisterHtmlRunnable(this,username,password)).start();
    }
	/**
	 * Shows the wrong-credentials toast once; later calls only log until saveCredentials clears
	 * loginFailed.
	 */
	public void onLoginFailed(){
    	if(loginFailed){
    		Log.d("RegisterActivity","loginFail is runing...");
    	}else{
    		Log.d("RegisterActivity","run loginFail");
    	    loginFailed = true;
        	Log.d("RegisterActivity","loginFail....................");
        	new ToastHelper(this,"用户名或密码错误，请重新输入！");
    	}
    }
    /**
     * Parses the reply as JSON. A user_digit key starts the save-and-login step with the current
     * form values, an error key shows error_description, and a reply with neither does nothing.
     * Null, empty or unparsable replies show the no-response toast; so does an error reply lacking
     * error_description, because getString throws JSONException.
     */
    public void handleRegisterResponse(String response) {
        if (response != null && !response.equals("")) {
            try {
                JSONObject parser = new JSONObject(response);
                if (parser.has("user_digit")) {
                	new ToastHelper(getApplicationContext(),"正在注册，请稍后..."); 
                	doRegister(mobileInput.getText().toString(),passwordInput.getText().toString());
                }else if(parser.has("error")){                	
                    new ToastHelper(this, parser.getString("error_description"));
                }                    
            } catch (JSONException e) {
                e.printStackTrace();
                new ToastHelper(this,"服务器无响应，请稍后重试！");               
            }            
        } else {
        	new ToastHelper(this,"服务器无响应，请稍后重试！");
        }
    }
    /**
     * The username is read again from the mobile input field. An empty value or an empty password
     * shows a resource message and returns before anything is saved.
     */
    public void doRegister(String username, String password) {
    	String usernameStr = mobileInput.getText().toString();
        Log.d("RegisterActivity","usernameStr:"+usernameStr);
       	if (usernameStr == null || usernameStr.equals("")) {
        	new ToastHelper(this,getResources().getString(R.string.username_null));
            return ;
        }
       	if (password == null || password.equals("")) {
        	new ToastHelper(this,getResources().getString(R.string.password_null));
            return ;
        }
       	saveCredentials(usernameStr, password);
    }
    /**
     * Writes nothing and returns false unless expiresIn parses as a number. With checked true it
     * stores token, token_remember_me and expires_in; otherwise it stores only token_remember_me,
     * so the "token" key that WelcomeActivity reads stays as it was.
     */
    public boolean saveToken(boolean checked){
    	boolean saveSuccess = false;
    	if (isNumeric(expiresIn)) {
            SharedPreferences prefs = getSharedPreferences("TALVEFEN-OUTES", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            if(checked){
            	editor.putString("token", accessToken);
            	editor.putString("token_remember_me", accessToken);   
            	editor.putString("expires_in", expiresIn);
            }else{
            	Log.d("RegisterActivity","WebViewActivity saveTokenSuccess 不保存Token");
            	editor.putString("token_remember_me", accessToken);
            }            
            editor.apply();
            saveSuccess = true;            
        }
    	return saveSuccess;
    }
    /**
     * Hands the current accessToken and the same preferences to UserInfoApi.loadUserInfo;
     * handleLoginResult calls this before saveToken.
     */
    public void persistToken(){
    	SharedPreferences prefs = getSharedPreferences("TALVEFEN-OUTES", Context.MODE_PRIVATE);
        new UserInfoApi().loadUserInfo(accessToken, prefs);
    }
    /**
     * A null reply is counted and becomes a failure on the third in a row: the count goes 0 to 1,
     * then 1 to 2, and the third null resets it to 0 and calls onLoginFailed. A non-null reply
     * lacking either "token" or "expires_in" fails at once with an extra toast.
     */
    public void handleLoginResult(String response){
    	if(response != null){            		
    		int start = response.indexOf("token");
    		int end = response.indexOf("expires_in");
    		if(start != -1 && end != -1 ){				
				
				// 从返回的页面中截取 token 和 expires_in
				int tokenIndex = response.indexOf("token:");
				int breakIndex = response.indexOf("<br/>");
				int centerEndIndex = response.indexOf("</center>");
				Log.i("RegisterActivity", "tokenIndex=" + tokenIndex);
				Log.i("RegisterActivity", "breakIndex=" + breakIndex);
				Log.i("RegisterActivity", "centerEndIndex=" + centerEndIndex);
				// The token is the text between "token:" (6 characters, hence +6) and the first
				// "<br/>"; for example "token:abc123<br/>" yields "abc123". expiresIn starts 16
				// characters after "<br/>" and ends at "</center>". If "<br/>" or "</center>" is
				// missing or out of order, substring throws StringIndexOutOfBoundsException.
				accessToken = response.substring(tokenIndex+6, breakIndex);
				expiresIn = response.substring(breakIndex + 16, centerEndIndex);
				Log.i("RegisterActivity","user_toke=***  expires_in="+expiresIn);				
				persistToken();				
				
				// The app object gets the token even if saveToken then returns false; in that case
				// the screen stays open and nothing more happens.
				app.setToken(accessToken);
				if(saveToken(true)){
					startActivity(new Intent(RegisterActivity.this, RegisterSuccessActivity.class));
					finish();					
				}								
				
			}else{            				
				onLoginFailed();
				Toast.makeText(RegisterActivity.this, getResources().getString(R.string.authorization_failed), Toast.LENGTH_LONG).show();
			}	            			
		}else{
			if(loginFailCount==2){
				Log.d("RegisterActivity", "++++++++++ loginFailCount =" + loginFailCount);
				loginFailCount = 0;
				onLoginFailed();
			}else{
				Log.d("RegisterActivity", "++++++++++ loginFailCount =" + loginFailCount);
				loginFailCount++;
			}					
		}
    }
    /**
     * Anything Double.parseDouble accepts counts, such as "7200", "1.5e3" or " 42 ". A null
     * argument throws NullPointerException, which is caught here, so the result is false.
     */
    public boolean isNumeric(String str){  
        try{  
          Double.parseDouble(str);  
        }catch(Exception e){ 
          return false;  
        }  
        return true;
      }
}
