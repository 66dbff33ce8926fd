/*
 * Posts URL-encoded UTF-8 form fields and returns the body of a 200 reply, or null for any other
 * status or a caught I/O or protocol error.
 */
package com.talvefen.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpPoster {
	private HttpClient client;

	public HttpPoster() {
		super();
		client = new DefaultHttpClient();
	}

	/**
	 * 模拟表单状态post，url xxx={} xxx={} xxx={}
	 */
	public String postForm(String url, List params) {
		String result = null;

		HttpPost post = new HttpPost(url);
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response;
			response = client.execute(post);

			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The client is shut down and replaced after every call, so one HttpPoster can send
			// several posts in turn; sharing one instance across threads would race on this field.
			client.getConnectionManager().shutdown();// 关闭Http连接
			client = new DefaultHttpClient();
		}
		return result;
	}

}
