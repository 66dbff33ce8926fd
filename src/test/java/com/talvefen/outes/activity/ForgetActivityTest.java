/*
 * Drives the password-reset screen under Robolectric, typing into its fields by resource id and
 * reading the sent code from cloud.sms.lastCode. One test resets a password and proves it by
 * logging in; the other walks the error toasts in order.
 */
package com.talvefen.outes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.outes.heater.R;
import com.talvefen.api.LoginApi;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetActivityTest extends HostTest {

	@Test
	public void smsCodeResetsPassword() throws Exception {
		String phone = account("oldpw1");
		ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
		type(forget, R.id.find_mobile_number, phone);
		click(forget, R.id.find_btn_validate);
		waitForToast("短信验证码已经发送到您的手机！");
		type(forget, R.id.validate_text, cloud.sms.lastCode);
		type(forget, R.id.find_password, "newpw2");
		type(forget, R.id.find_confirm_password, "newpw2");
		click(forget, R.id.btn_submit);
		waitForToast("密码修改成功！");
		assertTrue(forget.isFinishing());
		// Success is judged by the "token:" text in the login answer, and the old password must no
		// longer give one.
		assertTrue(LoginApi.login(phone, "newpw2").contains("token:"));
		assertTrue(!LoginApi.login(phone, "oldpw1").contains("token:"));
	}

	@Test
	public void failuresToast() {
		ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
		type(forget, R.id.find_mobile_number, newPhone());
		click(forget, R.id.find_btn_validate);
		waitForToast("该手机号码未注册！");

		String phone = account("oldpw1");
		forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
		type(forget, R.id.find_mobile_number, phone);
		click(forget, R.id.find_btn_validate);
		waitForToast("短信验证码已经发送到您的手机！");
		click(forget, R.id.btn_submit);
		// This toast is expected as soon as the click returns, so toast() is read without waiting.
		assertEquals("请先输入手机验证再进行注册！", toast());
		// Picks a code sure to differ from the one sent: "111111" only when the sent code is
		// "000000", otherwise "000000".
		type(forget, R.id.validate_text, "000000".equals(cloud.sms.lastCode) ? "111111" : "000000");
		type(forget, R.id.find_password, "a");
		click(forget, R.id.btn_submit);
		assertEquals("密码不能为空！", toast());
		type(forget, R.id.find_confirm_password, "b");
		click(forget, R.id.btn_submit);
		assertEquals("两次密码输入不一致", toast());
		type(forget, R.id.find_confirm_password, "a");
		click(forget, R.id.btn_submit);
		waitForToast("找回密码失败，请稍后重试！");
	}
}
