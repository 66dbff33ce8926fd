/*
 * Fetches the published version list and compares the first entry's verCode with the owner's
 * current code. It always posts message 1 when done, so the callback fires even after a failure.
 */
package com.talvefen.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

class VersionCheckThread extends Thread {
	final UpdateChecker owner;

	VersionCheckThread(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			String json = HttpGetUtil.get("https://www.cloud-vendor.example/app/ver.json");
			JSONArray ja = new JSONArray(json);
			if(ja.length() > 0) {
				JSONObject jo = ja.getJSONObject(0); 
				try {
					owner.newVersionCode = Integer.parseInt(jo.getString("verCode"));
					owner.versionName = jo.getString("verName");
					owner.releaseNote = "";
					// Only ever sets hasUpdate to true: for current 5 and verCode "7" it becomes
					// true, while an equal or lower code leaves it untouched.
					if(owner.newVersionCode > owner.currentVersionCode) {
						owner.hasUpdate = true;
					}
				} catch(Exception e) {
					owner.newVersionCode = -1;
					owner.versionName = "";
					owner.releaseNote = "";
				}
			}
		} catch (Exception e) {
			Log.e("update", String.valueOf(e));
		}
		owner.handler.sendEmptyMessage(1);
	}
}
