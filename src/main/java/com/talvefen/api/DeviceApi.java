/*
 * Queries devices in two ways. getDevicesByType posts to a path chosen by topic and keeps only
 * devices of one type. getDeviceStatus posts a device id to the status path and reads one field.
 * Both build their form with a parameter helper, log a copy with the token masked and send it
 * UTF-8 encoded. Network errors leave through rethrow, while getDeviceStatus turns an unusable
 * reply into null.
 */
package com.talvefen.api;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

import com.talvefen.bean.ItemBean;

public class DeviceApi {
	private static final String DEVICE_URL = "https://api.iot-cloud.example/v1.0/devices/";
	private static final String STATUS = "status";
	private static String logTag = "DeviceAPi";

	/*
	 * 根据topic查询设备列表，只返回type与deviceType相同的设备
	 */
	public static List getDevicesByType(String token, String topic,
			int deviceType) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			// This list call waits up to 4000 ms to connect and 4000 ms for data, longer than the
			// 500 and 800 ms used by the status call.
			HttpConnectionParams.setConnectionTimeout(httpParams, 4000);
			HttpConnectionParams.setSoTimeout(httpParams, 4000);
			// topic is appended to the devices path as it is.
			HttpPost httpPost = new HttpPost(DEVICE_URL + topic);
			List nameValuePairs = new ArrayList();
			List baseParams = buildBaseParams(token);
			StringBuffer url = new StringBuffer(DEVICE_URL + topic);
			url.append("?");
			for (Iterator iterator = baseParams.iterator(); iterator.hasNext();) {
				NameValuePair nameValuePair = (NameValuePair) iterator.next();
				nameValuePairs.add(nameValuePair);
				url.append(nameValuePair.getName()).append("=")
						.append("token".equals(nameValuePair.getName()) ? "***"
								: nameValuePair.getValue());
				url.append("&");
			}
			Log.d(logTag, "list request url is: " + url.toString());
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			// The logged time covers the request and the status check, not the parsing that
			// follows.
			long start = System.currentTimeMillis();
			HttpResponse response = httpClient.execute(httpPost);
			if (!response.getStatusLine().toString()
					.equals("HTTP/1.1 200 OK")) {
				Log.d(logTag,
						"response status : " + response.getStatusLine());
			}
			long end = System.currentTimeMillis();
			Log.d(logTag, "request time is : " + (end - start));
			JSONArray jsonArray = ResponseReader.parseJsonArray(response
					.getEntity());

			List deviceIDs = new ArrayList();
			// Every element must have id, title, about and type. One missing field throws, and the
			// whole list is lost.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				String deviceid = jsonObject.getString("id");
				String title = jsonObject.getString("title");
				String about = jsonObject.getString("about");
				int type = jsonObject.getInt("type");
				// Only exact type matches are kept, so with deviceType 3, elements of type 1 and 3
				// yield one item. ItemBean holds the id in name, title in code, about in remark
				// and type in count.
				if (type == deviceType) {
					ItemBean item = new ItemBean();
					item.setName(deviceid);
					item.setCode(title);
					item.setRemark(about);
					item.setCount(type);

					Log.d(logTag, "id:" + deviceid);
					Log.d(logTag, "title:" + title);
					Log.d(logTag, "type:" + type);
					Log.d(logTag, "about:" + about);
					deviceIDs.add(item);
				}
			}
			// An empty list means no device of that type matched, not a failure.
			return deviceIDs;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * 获取某个设备ID的连接状态
	 * 
	 * @param token
	 * @param deviceId
	 * @return 状态，解析失败时为null
	 */
	public static String getDeviceStatus(String token, String deviceId) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(DEVICE_URL + STATUS);
			List nameValuePairs = new ArrayList();
			List baseParams = buildDeviceParams(token, deviceId);
			StringBuffer url = new StringBuffer(DEVICE_URL + STATUS);
			url.append("?");
			for (Iterator iterator = baseParams.iterator(); iterator.hasNext();) {
				NameValuePair nameValuePair = (NameValuePair) iterator.next();
				nameValuePairs.add(nameValuePair);
				url.append(nameValuePair.getName()).append("=")
						.append("token".equals(nameValuePair.getName()) ? "***"
								: nameValuePair.getValue());
				url.append("&");
			}
			Log.d(logTag, "status request url is: " + url.toString());
			httpClient.getParams().setParameter("http.connection.timeout", 500);
			httpClient.getParams().setParameter("http.socket.timeout", 800);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity httpEntity = response.getEntity();
			String status = null;
			// Only reading and parsing the body are guarded here. An unreadable or non-JSON body,
			// or one without status, returns null, while a failed request above still throws.
			try {
				JSONObject jsonObject = ResponseReader
						.parseJsonObject(httpEntity);
				status = jsonObject.getString("status");
			} catch (Exception e) {
				return null;
			}
			return status;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	private static List buildBaseParams(String token) {
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		nameValuePairs.add(new BasicNameValuePair("format", "json"));
		nameValuePairs.add(new BasicNameValuePair("timestamp",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));

		return nameValuePairs;
	}

	/**
	 * Unlike buildBaseParams, this one is public and puts device_id second: token, device_id,
	 * format, timestamp.
	 */
	public static List buildDeviceParams(String token, String deviceId) {
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("token", token));
		nameValuePairs.add(new BasicNameValuePair("device_id", deviceId));
		nameValuePairs.add(new BasicNameValuePair("format", "json"));
		nameValuePairs.add(new BasicNameValuePair("timestamp",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));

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
