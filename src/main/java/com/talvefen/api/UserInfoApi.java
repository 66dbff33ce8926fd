/*
 * Loads the signed-in user's name and nickname from the service and keeps them in package fields
 * that UserInfoThread reads and writes. loadUserInfo captures a preferences editor and starts the
 * thread. The thread calls fetchUserInfo over the network, then stores the fetched values or
 * restores saved ones. fetchUserInfo can also be called directly, but it blocks until the network
 * call finishes.
 */
package com.talvefen.api;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息获取等API
 */
public class UserInfoApi {

	/**
	 * One client is created per instance and reused for every fetchUserInfo call.
	 */
	private HttpClient client;
	private HttpPost post;
	/**
	 * Stays null until the background thread finishes, so readers must not assume it is set when
	 * loadUserInfo returns.
	 */
	String userName;
	String userNickname;
	/**
	 * Set by loadUserInfo before the thread starts, because the thread commits the fetched values
	 * through it.
	 */
	SharedPreferences.Editor editor;

	public UserInfoApi() {
		client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 4000);
		HttpConnectionParams.setSoTimeout(params, 4000);
	}

	private List buildParams(String token) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("format", "json"));
		params.add(new BasicNameValuePair("timestamp", new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss").format(new Date())));
		return params;
	}

	public void loadUserInfo(String token,
			final SharedPreferences settings) {
		editor = settings.edit();
		new UserInfoThread(this, token, settings).start();
	}

	public String[] fetchUserInfo(String token) throws IOException, JSONException {
		post = new HttpPost("https://api.cloud-vendor.example/v1.0/user/info");

		List parameters = new ArrayList();
		List params = buildParams(token);

		// ---------param output-------------
		StringBuffer sb = new StringBuffer("https://api.cloud-vendor.example/v1.0/user/info");
		sb.append("?");
		Iterator it = params.iterator();
		while (it.hasNext()) {
			NameValuePair p = (NameValuePair) it.next();
			parameters.add(p);
			sb.append(p.getName()).append("=").append("token".equals(p.getName()) ? "***" : p.getValue());
			sb.append("&");
		}
		Log.d("UserInfoAPi", "request url is: " + sb.toString());
		// ------------------------------//

		post.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));
		client.getParams().setParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 4000);
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 4000);
		HttpResponse response;

		response = client.execute(post);
		// The status line is compared as text, so a non-200 reply, or a 200 with a different
		// reason phrase or protocol, is only logged and parsing still goes ahead.
		if (response.getStatusLine().toString().equals("HTTP/1.1 200 OK") == false) {
			Log.d("UserInfoAPi", "Error response status : "
					+ response.getStatusLine());
		}

		JSONObject obj = ResponseReader.parseJsonObject(response.getEntity());
		Log.d("UserInfoAPi", "UserInfo=" + obj);
		String[] userInfo = new String[2];
		// A null parse result gives a null array; an object lacking user_name or user_nickname
		// throws JSONException.
		if (obj != null) {
			userInfo[0] = obj.getString("user_name");
			userInfo[1] = obj.getString("user_nickname");
		} else {
			userInfo = null;
		}

		return userInfo;

	}
}
