/*
 * Downloads an update package into the owner's saveDir on a background thread. It reports through
 * the owner's handler using the codes UpdateHandler understands: 2 for progress, 4 for done, 5 for
 * cancelled, 3 for an error with its message. The owner's cancelled flag is checked after each
 * block written.
 */
package com.talvefen.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadThread extends Thread {
	final UpdateChecker owner;

	ApkDownloadThread(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			URL url = new URL("https://www.cloud-vendor.example/app/vendorcloud.apk");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			

			File file = new File(owner.saveDir, "vendorcloud.apk");
			// Any earlier copy is removed first so the new download replaces it.
			if(file.exists()) {
				file.delete();
			}
			FileOutputStream fos = new FileOutputStream(file);

			int count = 0;
			byte[] buffer = new byte[512];
			do {
				int numread = is.read(buffer);
				count += numread;
				// 更新进度
				owner.progress = (int) (((float) count / length) * 100);
				owner.handler.sendMessage(owner.handler.obtainMessage(2));

				if(numread <= 0) { // 下载完成
					owner.handler.sendEmptyMessage(4);
					break;
				}
				fos.write(buffer, 0, numread);
			} while(!owner.cancelled);
			if(owner.cancelled) {
				owner.handler.sendEmptyMessage(5);
			}
			fos.close();
			is.close();
		} catch(MalformedURLException e) {
			e.printStackTrace();
			owner.handler.sendMessage(owner.handler.obtainMessage(3,e
					.getMessage()));
		} catch(IOException e) {
			e.printStackTrace();
			owner.handler.sendMessage(owner.handler.obtainMessage(3,e
					.getMessage()));
		}
	}
}
