/*
 * Performs a blocking HTTP GET and returns the whole body as text, decoded with a chosen charset
 * or UTF-8 by default. Each call builds its own client, so calls share no state.
 */
package com.talvefen.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpGetUtil {

	/**Get method http请求 */
	public static String get(String url) throws IOException, URISyntaxException {
		return getWithCharset(url, "utf-8");
	}
	
	/**Get method http请求 */
	public static String getWithCharset(String url,String charset) throws IOException, URISyntaxException {
		HttpClient httpclient;
		BufferedReader in = null;
		HttpResponse response = null;
		String page = "";
		try {
			httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					"android");
			HttpParams httpParameters = httpclient.getParams();
			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 3000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 5000;
			HttpConnectionParams
					.setSoTimeout(httpParameters, timeoutSocket);
			HttpGet request = new HttpGet();
			// This is a request header only; the reply is still decoded with the charset argument,
			// not with this value.
			request.setHeader("Content-Type", "text/plain; charset=utf-8");
			request.setURI(new URI(url));
			// The body is read whatever the status code, so callers get error pages back as text
			// too.
			response = httpclient.execute(request);
			in = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(),charset));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			// Lines are rejoined with the platform separator, with one added after the last line,
			// e.g. "a\r\nb" becomes "a\nb\n" where the separator is \n.
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();
			httpclient.getConnectionManager().shutdown();
			page = sb.toString();
			Log.i("page", page);
			System.out.println(page + "page");
		} finally {
			// Covers the exception path; on success the reader is already closed, and closing it
			// again does nothing.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.d("BBB", e.toString());
				}
			}

		}
		return page;
	}
}
