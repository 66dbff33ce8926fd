/*
 * Turns an HTTP response body into a string, a JSON object or a JSON array for the API classes.
 * Both parse methods read the whole body through readEntityString, log it and then parse it.
 */
package com.talvefen.api;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseReader {
	public static String readEntityString(HttpEntity httpEntity) {
		try {
			InputStream is = httpEntity.getContent();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			String line = "";
			String result = "";
			// Lines are joined with no separator, so a body of a, newline, b becomes ab. An empty
			// body then fails both parse methods.
			while ((line = reader.readLine()) != null) {
				result += line;
			}
			reader.close();
			return result;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public static JSONObject parseJsonObject(HttpEntity httpEntity)
			throws JSONException {
		String result = readEntityString(httpEntity);
		Log.d("GetJOSN", "JSON:" + result);
		return new JSONObject(result);
	}

	public static JSONArray parseJsonArray(HttpEntity httpEntity)
			throws JSONException {
		String result = readEntityString(httpEntity);
		Log.i("GetJOSN", "request result====>" + result);
		return new JSONArray(result);
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
