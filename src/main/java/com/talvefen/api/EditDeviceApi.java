/*
 * Sends a device edit request, where action picks the path under the devices endpoint, and reports
 * the outcome in an InfoBean. The short overload passes the empty default title and type, and
 * buildEditParams leaves out any field equal to its default. The reply body is read only on HTTP
 * 200. Otherwise the status line itself becomes the result.
 */
package com.talvefen.api;

import android.annotation.SuppressLint;
import android.util.Log;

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
import org.json.JSONObject;

import com.talvefen.bean.InfoBean;

public class EditDeviceApi {
	private static final String DEVICE_URL = "https://api.iot-cloud.example/v1.0/devices/";
	private static String logTag = "EditDeviceAPi";
	/**
	 * These are empty-string sentinels: a title or type equal to them is not sent. Passing empty
	 * text therefore has the same effect as calling the short overload.
	 */
	private static String defaultType = "";
	private static String defaultTitle = "";

	// title and type keep their defaults, so neither is sent
	public static InfoBean editDevice(String token, String action,
			String deviceId) {
		return editDevice(token, action, deviceId, defaultTitle,
				defaultType);
	}

	public static InfoBean editDevice(String token, String action,
			String deviceId, String title, String type) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(DEVICE_URL + action);
			List nameValuePairs = new ArrayList();
			List baseParams = buildEditParams(token, deviceId, title, type);
			StringBuffer url = new StringBuffer(DEVICE_URL + action);
			url.append("?");
			for (Iterator iterator = baseParams.iterator(); iterator.hasNext();) {
				NameValuePair nameValuePair = (NameValuePair) iterator.next();
				nameValuePairs.add(nameValuePair);
				url.append(nameValuePair.getName()).append("=")
						.append("token".equals(nameValuePair.getName()) ? "***"
								: nameValuePair.getValue());
				url.append("&");
			}
			Log.i(logTag, "request url is: " + url.toString());
			httpClient.getParams().setParameter("http.connection.timeout", 500);
			httpClient.getParams().setParameter("http.socket.timeout", 800);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			long start = System.currentTimeMillis();
			HttpResponse response = httpClient.execute(httpPost);
			InfoBean infoBean = new InfoBean();
			// On any code but 200 the body is not read. The title becomes false and the content
			// becomes the status line text.
			if (response.getStatusLine().getStatusCode() != 200) {
				Log.i(logTag,
						"response status : " + response.getStatusLine());
				infoBean.setTitle("false");
				infoBean.setContent(response.getStatusLine().toString());
			} else {
				long end = System.currentTimeMillis();
				Log.i(logTag, "request time is : " + (end - start));
				JSONObject jsonObject = ResponseReader
						.parseJsonObject(response.getEntity());
				// This is a substring test on the whole JSON text, so any occurrence of the text
				// result selects this branch. The result value, read with getString, becomes the
				// title.
				if (jsonObject.toString().indexOf("result") != -1) {
					String message = jsonObject.getString("result");
					infoBean.setTitle(message);
				} else {
					// Without result, the reply must carry error_code and error_description, which
					// fill subtitle and content. If either is missing, getString throws.
					Log.i(logTag, "1......");
					infoBean.setTitle("false");
					Log.i(logTag, infoBean.getTitle());
					Log.i(logTag, "2......");
					infoBean.setSubtitle(jsonObject.getString("error_code"));
					Log.i(logTag, infoBean.getSubtitle());
					Log.i(logTag, "3......");
					infoBean.setContent(jsonObject.getString("error_description"));
					Log.i(logTag, infoBean.getContent());
					Log.i(logTag, "4......");
				}
			}
			// The connection manager is shut down after both status branches, before returning.
			httpClient.getConnectionManager().shutdown();
			return infoBean;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private static List buildEditParams(String token, String deviceId,
			String deviceTitle, String type) {
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		nameValuePairs.add(new BasicNameValuePair("format", "json"));
		nameValuePairs.add(new BasicNameValuePair("timestamp",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		nameValuePairs.add(new BasicNameValuePair("device_id", deviceId));
		// A null title or type makes equals throw here, and the exception leaves editDevice
		// through rethrow.
		if (!deviceTitle.equals(defaultTitle)) {
			nameValuePairs.add(new BasicNameValuePair("title", deviceTitle));
		}
		if (!type.equals(defaultType)) {
			nameValuePairs.add(new BasicNameValuePair("type", type));
		}
		return nameValuePairs;
	}

	/**
	 * Throws the given throwable as it is. The erased cast lets checked exceptions pass without
	 * being declared.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
