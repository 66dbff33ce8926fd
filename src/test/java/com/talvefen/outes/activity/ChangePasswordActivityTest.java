/*
 * Checks changing the password against the test cloud. A right old password changes it, stores the
 * new one in "userInfo" and lets it log in. Empty or mismatched new passwords toast at once, and a
 * wrong old password toasts failure after the server replies. Logout in settings removes the
 * stored token and opens login.
 */
package com.talvefen.outes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.outes.heater.R;
import com.talvefen.api.LoginApi;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChangePasswordActivityTest extends HostTest {

	/**
	 * Fills all three fields on a fresh activity and taps change; callers judge the outcome from
	 * toasts and isFinishing.
	 */
	private ChangePasswordActivity change(String old, String next, String confirm) {
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		type(change, R.id.old_password, old);
		type(change, R.id.new_password, next);
		type(change, R.id.new_confirm_password, confirm);
		click(change, R.id.btn_change_password);
		return change;
	}

	@Test
	public void rightOldPasswordChangesIt() throws Exception {
		String phone = account("oldpw1");
		// Logs in through the real API so the app holds a token for this new account before the
		// screen is built.
		app().setToken(login(phone, "oldpw1"));
		ChangePasswordActivity change = change("oldpw1", "newpw3", "newpw3");
		waitForToast("修改密码成功！");
		assertTrue(change.isFinishing());
		assertEquals("newpw3", app().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("password", null));
		assertTrue(LoginApi.login(phone, "newpw3").contains("token:"));
	}

	@Test
	public void checksAndRefusal() throws Exception {
		String phone = account("oldpw1");
		app().setToken(login(phone, "oldpw1"));
		// Empty and mismatched inputs are checked locally, so the toast is read right away instead
		// of waited for.
		change("oldpw1", "", "x");
		assertEquals("密码不能为空", toast());
		change("oldpw1", "a", "b");
		assertEquals("两次密码输入不一致", toast());
		// The old password is wrong, so only the server can refuse it; hence the wait, and the
		// screen must stay open.
		ChangePasswordActivity change = change("wrong", "a", "a");
		waitForToast("修改密码失败，请稍后重试！");
		assertFalse(change.isFinishing());
	}

	@Test
	public void logoutInSettingsClearsTokenAndOpensLogin() {
		// Plants a token in the preferences file that logout is expected to clear.
		app().getSharedPreferences("TALVEFEN-OUTES", Context.MODE_PRIVATE).edit().putString("token", "abc").commit();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.change_password);
		assertEquals(ChangePasswordActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		click(setting, R.id.btn_logout);
		assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		assertFalse(app().getSharedPreferences("TALVEFEN-OUTES", Context.MODE_PRIVATE).contains("token"));
		assertTrue(setting.isFinishing());
	}
}
