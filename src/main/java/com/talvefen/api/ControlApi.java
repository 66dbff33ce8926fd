/*
 * Sends one control command for a sensor and reports whether the server accepted it.
 * buildControlParams assembles the form fields, then controlSensor posts them with short timeouts.
 * It reads the body through ResponseReader and returns the body's result field. Any failure leaves
 * through rethrow.
 */
package com.talvefen.api;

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

public class ControlApi {
	private static final String CONTROL_URL = "https://api.iot-cloud.example/v1.0/sensors/control";
	private static String logTag = "CloudControlAPI";

	public static boolean controlSensor(String token, String deviceId,
			String sensorId, String sensorType, String dataValue) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(CONTROL_URL);
			List nameValuePairs = new ArrayList();
			List baseParams = buildControlParams(token, deviceId, sensorId,
					sensorType, dataValue);
			// The query string is only for the log, with the token masked. The pairs travel in the
			// form body.
			StringBuffer url = new StringBuffer(CONTROL_URL);
			url.append("?");
			for (Iterator iterator = baseParams.iterator(); iterator.hasNext();) {
				NameValuePair nameValuePair = (NameValuePair) iterator.next();
				nameValuePairs.add(nameValuePair);
				url.append(nameValuePair.getName()).append("=")
						.append("token".equals(nameValuePair.getName()) ? "***"
								: nameValuePair.getValue());
				url.append("&");
			}
			Log.i(logTag, "url ====>" + url.toString());
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			// Timeouts are in milliseconds: 500 to connect and 800 to wait for data, so a slow
			// server fails quickly with an exception.
			httpClient.getParams().setParameter("http.connection.timeout", 500);
			httpClient.getParams().setParameter("http.socket.timeout", 800);
			long start = System.currentTimeMillis();
			HttpResponse response = httpClient.execute(httpPost);
			long end = System.currentTimeMillis();
			Log.d(logTag, "request time is : " + (end - start));
			// A status other than exactly HTTP/1.1 200 OK is only logged. The body is still read
			// and parsed.
			if (!response.getStatusLine().toString()
					.equals("HTTP/1.1 200 OK")) {
				Log.d(logTag,
						"Error response status : "
								+ response.getStatusLine());
			}
			String result = ResponseReader.readEntityString(response
					.getEntity());
			Log.i(logTag, "control sensor result===>" + result);
			JSONObject jsonObject = new JSONObject(result);
			// A body without a boolean result field makes getBoolean throw, and that exception
			// leaves through rethrow.
			boolean flag = jsonObject.getBoolean("result");
			httpClient.getConnectionManager().shutdown();
			return flag;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	private static List buildControlParams(String token, String deviceId,
			String sensorId, String sensorType, String dataValue) {
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		nameValuePairs.add(new BasicNameValuePair("format", "json"));
		nameValuePairs.add(new BasicNameValuePair("timestamp",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		nameValuePairs.add(new BasicNameValuePair("device_id", deviceId));
		nameValuePairs.add(new BasicNameValuePair("sensor_id", sensorId));
		nameValuePairs.add(new BasicNameValuePair("sensor_type", sensorType));
		// The value is wrapped as a one-field JSON string by concatenation, so dataValue 42 is
		// sent as {"value":"42"}.
		String controlData = "{\"value\":\"" + dataValue + "\"}";
		nameValuePairs.add(new BasicNameValuePair("control_data", controlData));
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
