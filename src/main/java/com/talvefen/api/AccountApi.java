/*
 * Wraps the account endpoints: registering, resetting or changing a password, and requesting a
 * verification code. Each method packs its arguments into name-value pairs and posts them as a
 * form through HttpPoster. It returns the reply raw, as a boolean from its result field, or as a
 * RecordBean. Parse and network errors leave through rethrow unchanged.
 */
package com.talvefen.api;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.talvefen.bean.RecordBean;
import com.talvefen.util.HttpPoster;

/**
 * Account management related API
 */
public class AccountApi {
	private static final String BASE_URL = "https://api.iot-cloud.example/v1.0";
	private static String logTag = "AccountAPI";

	/**
	 * 使用手机号码+验证码注册
	 * 
	 * @param validToken
	 * @param password
	 * @param code
	 * @return 服务器返回的结果
	 */
	public static String registerAccount(String validToken, String password,
			String code) {
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("valid_token", validToken));
		nameValuePairs.add(new BasicNameValuePair("valid_code", code));
		nameValuePairs.add(new BasicNameValuePair("password", password));
		nameValuePairs.add(new BasicNameValuePair("type", "1"));

		// This URL is built only for the log, with the password shown as ***. The request itself
		// sends the pairs as a form body to the plain path.
		StringBuffer url = new StringBuffer(BASE_URL + "/user/register_m");
		url.append("?");
		Iterator iterator = nameValuePairs.iterator();
		while (iterator.hasNext()) {
			NameValuePair nameValuePair = (NameValuePair) iterator.next();
			url.append(nameValuePair.getName()).append("=")
					.append("password".equals(nameValuePair.getName()) ? "***"
							: nameValuePair.getValue());
			url.append("&");
		}
		Log.i(logTag, "request url===>" + url.toString());

		// The raw reply string is returned without any parsing.
		String postForm = new HttpPoster().postForm(BASE_URL + "/user/register_m", nameValuePairs);
		Log.i(logTag, "Register result----->" + postForm);
		return postForm;
	}

	/**
	 * 使用手机号码+验证码重置密码
	 * 
	 * @param validToken
	 * @param password
	 * @param code
	 * @return boolean
	 */
	public static boolean resetPassword(String validToken, String password,
			String code) {
		try {
			boolean result = false;
			List nameValuePairs = new ArrayList();
			nameValuePairs.add(new BasicNameValuePair("valid_token", validToken));
			nameValuePairs.add(new BasicNameValuePair("valid_code", code));
			nameValuePairs.add(new BasicNameValuePair("password", password));
			String postForm = new HttpPoster().postForm(BASE_URL + "/user/changepassword_m", nameValuePairs);
			Log.i(logTag, "Register result----->" + postForm);
			// A null or empty reply, or one without a result field, yields false. A result that is
			// not a boolean makes getBoolean throw.
			if ((postForm != null) && (!"".equals(postForm))) {
				JSONObject jsonObject = new JSONObject(postForm);
				if (jsonObject.has("result")) {
					result = jsonObject.getBoolean("result");
				}
			}
			return result;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * 手机端在已登陆情况下修改密码
	 * 
	 * @param token
	 * @param newpassword
	 * @param oldpassword
	 * @return boolean
	 */
	public static boolean changePassword(String token, String newpassword,
			String oldpassword) throws JSONException {
		try {
			boolean result = false;
			List nameValuePairs = new ArrayList();
			nameValuePairs.add(new BasicNameValuePair("token", token));
			nameValuePairs.add(new BasicNameValuePair("format", "json"));
			// The timestamp is the device's local time in yyyy-MM-dd HH:mm:ss form, made fresh for
			// each call.
			nameValuePairs.add(new BasicNameValuePair("timestamp",
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			nameValuePairs.add(new BasicNameValuePair("password", newpassword));
			nameValuePairs.add(new BasicNameValuePair("oldpassword", oldpassword));
			String postForm = new HttpPoster().postForm(BASE_URL + "/user/changepassword",
					nameValuePairs);
			Log.i(logTag, "change password result----->" + postForm);
			if ((postForm != null) && (!"".equals(postForm))) {
				JSONObject jsonObject = new JSONObject(postForm);
				if (jsonObject.has("result")) {
					result = jsonObject.getBoolean("result");
				}
			}
			return result;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * 发送注册验证码
	 */
	public static RecordBean sendRegisterCode(String user) {
		try {
			RecordBean token = new RecordBean();

			List nameValueParams = new ArrayList();
			nameValueParams.add(new BasicNameValuePair("mobile", user));
			// sendResetCode sends the same request with type 0 instead of 1.
			nameValueParams.add(new BasicNameValuePair("type", "1"));

			StringBuffer url = new StringBuffer(BASE_URL + "/message_valid");
			url.append("?");
			Iterator iterator = nameValueParams.iterator();
			while (iterator.hasNext()) {
				NameValuePair nameValuePair = (NameValuePair) iterator.next();
				url.append(nameValuePair.getName()).append("=")
						.append(nameValuePair.getValue());
				url.append("&");
			}
			Log.d(logTag, "request url is: " + url.toString());
			String result = new HttpPoster().postForm(BASE_URL + "/message_valid",
					nameValueParams);
			Log.i(logTag, "Message validate result----->" + result);
			// The reply is matched by substring first. A reply such as {"valid_token":"abc"} gives
			// a bean named abc. A reply containing error puts error_code in count and
			// error_description in remark. Anything else gives null, and a null reply throws at
			// contains.
			if (result.contains("valid_token")) {
				JSONObject jsonObject = new JSONObject(result);
				String validToken = jsonObject.getString("valid_token");

				token.setName(validToken);
			} else if (result.contains("error")) {
				JSONObject jsonObject = new JSONObject(result);
				int errorCode = jsonObject.getInt("error_code");
				String errorDescription = jsonObject
						.getString("error_description");

				token.setCount(errorCode);
				token.setRemark(errorDescription);
			} else {
				token = null;
			}

			return token;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * 发送重置密码验证码
	 */
	public static RecordBean sendResetCode(String user) {
		try {
			RecordBean token = new RecordBean();

			List nameValueParams = new ArrayList();
			nameValueParams.add(new BasicNameValuePair("mobile", user));
			nameValueParams.add(new BasicNameValuePair("type", "0"));

			StringBuffer url = new StringBuffer(BASE_URL + "/message_valid");
			url.append("?");
			Iterator iterator = nameValueParams.iterator();
			while (iterator.hasNext()) {
				NameValuePair nameValuePair = (NameValuePair) iterator.next();
				url.append(nameValuePair.getName()).append("=")
						.append(nameValuePair.getValue());
				url.append("&");
			}
			Log.d(logTag, "request url is: " + url.toString());
			String result = new HttpPoster().postForm(BASE_URL + "/message_valid",
					nameValueParams);
			Log.i(logTag, "Message validate result----->" + result);

			// Same three-way handling as the register code: the token goes in name, the error code
			// and text go in count and remark, and any other reply gives null.
			if (result.contains("valid_token")) {
				JSONObject jsonObject = new JSONObject(result);
				String validToken = jsonObject.getString("valid_token");

				token.setName(validToken);
			} else if (result.contains("error")) {
				JSONObject jsonObject = new JSONObject(result);
				int errorCode = jsonObject.getInt("error_code");
				String errorDescription = jsonObject
						.getString("error_description");

				token.setCount(errorCode);
				token.setRemark(errorDescription);
			} else {
				token = null;
			}

			return token;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * The cast to T is erased, and T is inferred as an unchecked type at each call site. So any
	 * throwable, checked ones included, propagates unchanged without being declared. The throw at
	 * the caller only satisfies the compiler, since this method never returns.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}

}
