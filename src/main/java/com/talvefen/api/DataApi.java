/*
 * Fetches a device's history for one data type. buildDataParams makes the form fields, and
 * getDataPoints posts them. It then parses the body as a JSON array and turns each element into a
 * timestamp-value pair. Network and parse errors leave through rethrow unchanged.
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
import org.json.JSONArray;
import org.json.JSONObject;

import com.talvefen.bean.KeyValueBean;

public class DataApi {
	private static final String DATA_URL = "https://api.iot-cloud.example/v1.0/partner/data/";
	private static String logTag = "DataAPi";

	/**
	 * 查询设备的历史数据
	 * @param token
	 * @param deviceId
	 * @param dataType
	 * @return 时间戳与数值组成的数组
	 */
	public static KeyValueBean[] getDataPoints(String token, String deviceId,
			String dataType) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(DATA_URL);
			List nameValuePairs = new ArrayList();
			List baseParams = buildDataParams(token, deviceId, dataType);
			StringBuffer url = new StringBuffer(DATA_URL);
			url.append("?");
			for (Iterator iterator = baseParams.iterator(); iterator.hasNext();) {
				NameValuePair nameValuePair = (NameValuePair) iterator.next();
				nameValuePairs.add(nameValuePair);
				// The logged URL masks the token. Only the form body is sent.
				url.append(nameValuePair.getName()).append("=")
						.append("token".equals(nameValuePair.getName()) ? "***"
								: nameValuePair.getValue());
				url.append("&");
			}
			Log.d(logTag, "all status request url is: " + url.toString());
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			// Waits 500 ms to connect and 800 ms for data.
			httpClient.getParams().setParameter("http.connection.timeout", 500);
			httpClient.getParams().setParameter("http.socket.timeout", 800);
			HttpResponse response = httpClient.execute(httpPost);
			// A non-200 status line is logged only. The body is still parsed as an array.
			if (!response.getStatusLine().toString()
					.equals("HTTP/1.1 200 OK")) {
				Log.d(logTag,
						"Error response status : "
								+ response.getStatusLine());
			}
			JSONArray jsonArray = ResponseReader.parseJsonArray(response
					.getEntity());
			int len = jsonArray.length();
			// The result has one slot per element, so an empty JSON array gives a zero-length
			// result, not null.
			KeyValueBean[] datas = new KeyValueBean[len];
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element must be an object with timestamp and value. For example,
				// [{"timestamp":"t1","value":"5"}] gives one bean with key t1 and value 5. A
				// missing field throws and aborts the whole call.
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				String key = jsonObject.getString("timestamp");
				String value = jsonObject.getString("value");
				datas[i] = new KeyValueBean();
				datas[i].setKey(key);
				datas[i].setValue(value);
			}
			return datas;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	private static List buildDataParams(String token, String deviceId,
			String dataType) {
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		nameValuePairs.add(new BasicNameValuePair("format", "json"));
		nameValuePairs.add(new BasicNameValuePair("timestamp",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		nameValuePairs.add(new BasicNameValuePair("device_id", deviceId));
		nameValuePairs.add(new BasicNameValuePair("type", dataType));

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
