/*
 * Drives the registration screen under Robolectric against CloudStandIn. form() fills a fresh
 * activity, and sendCode() asks for an SMS code and reads back what the SMS sender recorded. The
 * tests then submit and check toasts, the next started activity and the saved preferences.
 * Refusals that come from the server are awaited with waitForToast, while results read at once
 * with toast() follow straight after the click. One test calls HttpPoster directly on the
 * message_valid path.
 */
package com.talvefen.outes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.CheckBox;

import com.outes.heater.R;
import com.talvefen.util.HttpPoster;

import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterActivityTest extends HostTest {

	/**
	 * Builds a new activity on each call. An empty string leaves that field empty, and agreed sets
	 * the agreement box.
	 */
	private RegisterActivity form(String phone, String code, String password, String confirm, boolean agreed) {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.mobile_number, phone);
		type(register, R.id.validate_message, code);
		type(register, R.id.register_password, password);
		type(register, R.id.register_confirm_password, confirm);
		((CheckBox) register.findViewById(R.id.agreement_checkbox)).setChecked(agreed);
		return register;
	}

	private String sendCode(RegisterActivity register) {
		// Cleared first, so the value returned can only be the code SmsStandIn made for this
		// click, not one left from an earlier test.
		cloud.sms.lastCode = null;
		click(register, R.id.btn_validate);
		// The code is read only after this toast has appeared.
		waitForToast("短信验证码已经发送到您的手机！");
		return cloud.sms.lastCode;
	}

	@Test
	public void rightCodeRegistersLogsInAndShowsSuccess() {
		String phone = newPhone();
		RegisterActivity register = form(phone, "", "热水器pw1", "热水器pw1", true);
		// The code field is filled only now, because the code exists only after the request that
		// sendCode makes.
		type(register, R.id.validate_message, sendCode(register));
		click(register, R.id.btn_registor);
		assertEquals(RegisterSuccessActivity.class.getName(), waitForStarted(register).getComponent().getClassName());
		// The token the app holds must also be saved under token in TALVEFEN-OUTES, and the phone
		// under username in userInfo.
		assertEquals(app().getToken(), app().getSharedPreferences("TALVEFEN-OUTES", Context.MODE_PRIVATE).getString("token", null));
		assertEquals(phone, app().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("username", null));

		// Robolectric does not launch started intents, so the success screen is built here
		// directly.
		RegisterSuccessActivity success = Robolectric.buildActivity(RegisterSuccessActivity.class).setup().get();
		assertEquals("注册成功", text(success, R.id.pageTitle));
		click(success, R.id.btn_next);
		assertEquals(FindActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
		// A second instance tests the back button on a screen that the next button has not acted
		// on.
		success = Robolectric.buildActivity(RegisterSuccessActivity.class).setup().get();
		click(success, R.id.title_back);
		assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void oneHttpPosterSendsTwoForms() {
		// One HttpPoster instance is reused for both posts. Type 1 asks for a registration code,
		// and each post uses a new number.
		HttpPoster poster = new HttpPoster();
		for (int i = 0; i < 2; i++) {
			List form = Arrays.asList(new BasicNameValuePair("mobile", newPhone()), new BasicNameValuePair("type", "1"));
			// CloudStandIn answers with a valid_token JSON only when the number has no account. A
			// registered number gets error 10001 instead.
			assertTrue(poster.postForm("https://api.iot-cloud.example/v1.0/message_valid", form).contains("valid_token"));
		}
	}

	@Test
	public void wrongCodeShowsServerError() {
		RegisterActivity register = form(newPhone(), "", "newpw1", "newpw1", true);
		String code = sendCode(register);
		// Types a code that must differ from the sent one: a sent 482913 gives 000000, and only a
		// sent 000000 gives 111111. CloudStandIn then answers register_m with error 10003.
		type(register, R.id.validate_message, code.equals("000000") ? "111111" : "000000");
		click(register, R.id.btn_registor);
		waitForToast("验证码错误！");
	}

	@Test
	public void phoneRules() {
		RegisterActivity register = form("", "", "", "", false);
		click(register, R.id.btn_validate);
		assertEquals("手机号码不能为空！", toast());
		type(register, R.id.mobile_number, "2345678901");
		click(register, R.id.btn_validate);
		assertEquals("手机号码不合理，请重新输入！", toast());
		type(register, R.id.mobile_number, newPhone());
		sendCode(register);
		// Sending again right after a successful send is expected to be refused with the
		// retry-later toast.
		click(register, R.id.btn_validate);
		assertEquals("短信验证码已发送，如果您没有收到，请1分钟后重试！", toast());

		// An existing account is refused by the server with error 10001, so that toast is waited
		// for rather than read at once.
		RegisterActivity taken = form(account("x1"), "", "", "", false);
		click(taken, R.id.btn_validate);
		waitForToast("该手机号码已注册！");
	}

	@Test
	public void formChecks() {
		String phone = newPhone();
		// The checks come in this order: a missing code is reported before the password, a missing
		// confirmation before the agreement, and a mismatch only when the rest pass. The
		// one-letter password passes every check shown here.
		click(form(phone, "", "a", "a", true), R.id.btn_registor);
		assertEquals("请先输入手机验证再进行注册！", toast());
		click(form(phone, "123456", "a", "", true), R.id.btn_registor);
		assertEquals("密码不能为空！", toast());
		click(form(phone, "123456", "a", "a", false), R.id.btn_registor);
		assertEquals("请先阅读并同意示例物联网协议！", toast());
		click(form(phone, "123456", "a", "b", true), R.id.btn_registor);
		assertEquals("两次密码输入不一致", toast());
	}

	@Test
	public void agreementLinkOpensAgreement() {
		RegisterActivity register = form("", "", "", "", false);
		click(register, R.id.agreement_text);
		assertEquals(AgreementActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
		// The agreement page is the bundled asset loaded into the web view, and its back button
		// finishes the activity.
		assertEquals("file:///android_asset/index.html", shadowOf((android.webkit.WebView) agreement.findViewById(R.id.agree_webview)).getLastLoadedUrl());
		click(agreement, R.id.title_back);
		assertEquals(true, agreement.isFinishing());
	}
}
