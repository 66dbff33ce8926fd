/*
 * Stand-in for the app's update server (www.cloud-vendor.example/app/): publishes ver.json with the
 * version set here and the apk file. By default a version above the app's and a small file; set apk
 * to null to take the file down.
 */
package com.outes.standin;

import java.nio.charset.StandardCharsets;

public class UpdateStandIn {
	public volatile int verCode = 2;
	public volatile String verName = "1.1";
	public volatile byte[] apk = new byte[20000];

	byte[] get(String file) {
		if (file.equals("ver.json")) {
			return ("[{\"verCode\":\"" + verCode + "\",\"verName\":\"" + verName + "\"}]").getBytes(StandardCharsets.UTF_8);
		}
		return file.equals("vendorcloud.apk") ? apk : null;
	}
}
