/*
 * Fetches system messages and device fault records from the cloud service by posting form
 * parameters through HttpPoster, then turns the returned JSON array into bean arrays. Both methods
 * work the same way. They build token, format and a current timestamp plus their own fields, and
 * post them. A null, empty or "[]" body returns null; otherwise each array element is mapped field
 * by field. A body that is not a JSON array, or an element missing a required key, raises
 * JSONException to the caller.
 */
package com.talvefen.api;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

import com.talvefen.bean.DeviceFaultInfoBean;
import com.talvefen.bean.SystemInfoBean;
import com.talvefen.util.HttpPoster;

public class FaultMessageApi {
	
	/**
	 * Returns null when the post fails or finds nothing, so callers must null-check before
	 * iterating; the time argument is sent exactly as given.
	 */
	public static SystemInfoBean[] getSystemMessages(String token,String time) throws JSONException {
		
		// 接口参数列表
		List params = new ArrayList();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("format", "json"));
		// Uses the device's local clock on a 24-hour clock, so two in the afternoon is written as
		// 14:00:00.
		params.add(new BasicNameValuePair("timestamp", new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss").format(new Date())));
		params.add(new BasicNameValuePair("time", time));
		
		//---------param output-------------
		StringBuffer sb = new StringBuffer("https://api.cloud-vendor.example/v1.0/partner/message/");
		sb.append("?");
		Iterator it = params.iterator();
		while(it.hasNext()){
			NameValuePair p = (NameValuePair) it.next();
			sb.append(p.getName()).append("=").append(p.getValue());
			sb.append("&");
		}
		//------------------------------//
		
		HttpPoster poster = new HttpPoster();// post表单http消息
		// HttpPoster yields null for a non-200 status or a network error, which lands in the null
		// branch below rather than throwing.
		String pageJSON = poster.postForm("https://api.cloud-vendor.example/v1.0/partner/message/",
				params);
		// 解析页面返回的数据
		if(pageJSON == null||pageJSON.equals("")||pageJSON.equals("[]")){
			// 返回数据为空
			return null;
		}else{
			// 返回数据不为空
			JSONArray jsa = new JSONArray(pageJSON);
			// A body holding two objects gives a two-slot array; "[ ]" with a space passes the
			// check above and yields an empty array instead of null.
			int len = jsa.length();
			SystemInfoBean[] data = new SystemInfoBean[len];
			for(int i=0;i<len;i++){
				data[i] = new SystemInfoBean();
				data[i].setId(jsa.getJSONObject(i).getInt("id"));
				data[i].setMessage(jsa.getJSONObject(i).getString("message"));
				data[i].setCreateTime(jsa.getJSONObject(i).getString("create_time"));
			}
			return data;
		}
	}
	
	/**
	 * Same flow as getSystemMessages, keyed by device_id and fault_id; each result element must
	 * carry id, device_id, fault_no and create_time.
	 */
	public static DeviceFaultInfoBean[] getDeviceFaults(String token,String deviceId,String faultId) throws JSONException {
		
		// 接口参数列表
		List params = new ArrayList();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("format", "json"));
		params.add(new BasicNameValuePair("timestamp", new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss").format(new Date())));
		params.add(new BasicNameValuePair("device_id", deviceId));
		params.add(new BasicNameValuePair("fault_id", faultId));
		//---------param output-------------
		StringBuffer sb = new StringBuffer("https://api.cloud-vendor.example/v1.0/partner/devicefault/");
		sb.append("?");
		Iterator it = params.iterator();
		while(it.hasNext()){
			NameValuePair p = (NameValuePair) it.next();
			sb.append(p.getName()).append("=").append(p.getValue());
			sb.append("&");
		}
		//------------------------------//
		
		HttpPoster poster = new HttpPoster();// post表单http消息
		String pageJSON = poster.postForm("https://api.cloud-vendor.example/v1.0/partner/devicefault/",
				params);
		// 解析页面返回的数据
		if(pageJSON == null||pageJSON.equals("")||pageJSON.equals("[]")){
			// 返回数据为空
			return null;
		}else{
			// 返回数据不为空
			JSONArray jsa = new JSONArray(pageJSON);
			int len = jsa.length();
			DeviceFaultInfoBean [] data = new DeviceFaultInfoBean[len];
			for(int i=0;i<len;i++){
				data[i] = new DeviceFaultInfoBean();
				data[i].setId(jsa.getJSONObject(i).getInt("id"));
				data[i].setDeviceId(jsa.getJSONObject(i).getString("device_id"));
				data[i].setFaultNo(jsa.getJSONObject(i).getString("fault_no"));
				data[i].setCreateTime(jsa.getJSONObject(i).getString("create_time"));
			}
			return data;
		}
	}

}
