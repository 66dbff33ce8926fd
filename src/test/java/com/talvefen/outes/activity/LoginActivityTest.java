/*
 * Checks login. A right account stores the token and names in the app's preferences file and the
 * credentials in "userInfo". Login opens FindActivity while no heater is bound and MainActivity
 * once one is. Empty fields toast at once, and a wrong password toasts refusal and stays put.
 * Unchecking remember-me stores neither user nor token, and the two links open the register and
 * forget screens.
 */
package com.talvefen.outes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.outes.heater.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends HostTest {

	private LoginActivity loginAs(String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.username, user);
		type(login, R.id.password, password);
		click(login, R.id.btn_login);
		return login;
	}

	private SharedPreferences prefs(String name) {
		return app().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void rightAccountIsRememberedAndOpensFindThenMain() throws Exception {
		String phone = account("pw1234");
		LoginActivity login = loginAs(phone, "pw1234");
		// With no heater bound yet, login goes to FindActivity.
		assertEquals(FindActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
		String token = prefs("TALVEFEN-OUTES").getString("token", "");
		assertEquals(token, app().getToken());
		assertTrue(token.length() > 10);
		// The user name is saved asynchronously, so it is waited for.
		waitFor(() -> phone.equals(prefs("TALVEFEN-OUTES").getString("user_name", null)));
		// Nickname is "用户" plus the phone from index 7; for example, 13000000123 gives "用户0123".
		assertEquals("用户" + phone.substring(7), prefs("TALVEFEN-OUTES").getString("user_nickname", null));
		assertEquals(phone, prefs("userInfo").getString("username", null));
		assertEquals("pw1234", prefs("userInfo").getString("password", null));

		// Once a heater is bound, a new screen is filled from the remembered credentials, and
		// login now opens MainActivity.
		boundHeater(phone);
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(phone, text(again, R.id.username));
		click(again, R.id.btn_login);
		assertEquals(MainActivity.class.getName(), waitForStarted(again).getComponent().getClassName());
	}

	@Test
	public void emptyFieldsAndWrongPasswordToast() {
		String phone = account("pw1234");
		// Empty fields are checked locally, so the toasts are read at once.
		loginAs("", "x");
		assertEquals("用户名不能为空！", toast());
		loginAs(phone, "");
		assertEquals("密码不能为空！", toast());
		LoginActivity login = loginAs(phone, "wrong");
		waitForToast("授权失败，请重新登录！");
		// A refused login starts no activity.
		assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void uncheckedRememberMeForgetsTheUser() {
		String phone = account("pw1234");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.username, phone);
		type(login, R.id.password, "pw1234");
		((CheckBox) login.findViewById(R.id.remember_checkbox)).setChecked(false);
		click(login, R.id.btn_login);
		waitForStarted(login);
		assertNull(prefs("userInfo").getString("username", null));
		// Login still goes ahead, but the token is not kept in preferences either.
		assertNull(prefs("TALVEFEN-OUTES").getString("token", null));
	}

	@Test
	public void linksOpenRegisterAndForget() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.register_textview);
		assertEquals(RegisterActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
		click(login, R.id.forget_textview);
		assertEquals(ForgetActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
	}
}
