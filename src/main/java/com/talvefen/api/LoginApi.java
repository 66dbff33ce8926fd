/*
 * Requests an OAuth2 authorization for a username and password by posting a form, and returns the
 * raw response body. buildParams supplies the fixed client fields plus the credentials. login
 * sends them and logs the request with the password masked.
 */
package com.talvefen.api;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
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
import org.apache.http.protocol.HTTP;

public class LoginApi {
	private static String TAG = "SNLoginAPI";
	
	//登录授权
	public static String login(String username, String password) throws IOException {
		String result = null;
		
		HttpClient client = new DefaultHttpClient();
		// Both the connect and read timeouts are 1000 ms, so a slow server surfaces as an
		// IOException thrown to the caller.
		client.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 1000);
		client.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 1000);
		HttpPost post = new HttpPost("https://api.cloud-vendor.example/oauth2/authorize");
		List params = buildParams(username, password);
		
		//---------param output-------------
		StringBuffer sb = new StringBuffer("https://api.cloud-vendor.example/oauth2/authorize");
		sb.append("?");
		Iterator it = params.iterator();
		while(it.hasNext()){
			NameValuePair p = (NameValuePair) it.next();
			// Only the passwd value is replaced by *** in the log; the userId appears in full.
			sb.append(p.getName()).append("=").append("passwd".equals(p.getName()) ? "***" : p.getValue());
			sb.append("&");
		}
		Log.i(TAG, "Login url===>"+ sb.toString());
		//------------------------------//
		
		post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));  
		HttpResponse response = client.execute(post); 
		// Any status other than 200 leaves result null, so null means refusal or a server error,
		// while an exception means a transport failure.
		if(response.getStatusLine().getStatusCode() == 200) {
			result = ResponseReader.readEntityString(response.getEntity());
		}
		client.getConnectionManager().shutdown();
		return result;
	}
	
	//授权参数
	public static List buildParams(String username, String password) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("client_id", "YOUR_CLIENT_ID"));
		params.add(new BasicNameValuePair("response_type", "token"));
		params.add(new BasicNameValuePair("userId", username));
		params.add(new BasicNameValuePair("passwd", password));
		params.add(new BasicNameValuePair("redirect_uri", "http://localhost.com:8080/testCallBack.action"));
		return params;
	}
	
	
}
