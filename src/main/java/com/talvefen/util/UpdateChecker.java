/*
 * Runs the app's self-update. execute starts a thread that checks the server version,
 * downloadUpdate starts one that fetches the apk, and installUpdate hands that file to the package
 * installer. The two threads and UpdateHandler each receive this checker, so the package-visible
 * fields are what they can share. Results reach the UpdateListener given at construction.
 */
package com.talvefen.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/** 版本更新：检查服务器版本，下载并安装新的apk */
public class UpdateChecker {
	private Context context;
	File saveDir = Environment.getExternalStorageDirectory();
	int progress;
	UpdateHandler handler = new UpdateHandler(this);
	boolean cancelled;
	UpdateListener callback;
	boolean hasUpdate;
	String versionName;
	int newVersionCode;
	int currentVersionCode;
	String releaseNote;

	public UpdateChecker(Context context, UpdateListener callback) {
		this.context = context;
		this.callback = callback;
		try {
			// If the lookup fails, currentVersionCode stays 0.
			currentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** 检查新版本 */
	public void execute() {
		new VersionCheckThread(this).start();
	}

	/** 下载新版本 */
	public void downloadUpdate() {
		new ApkDownloadThread(this).start();
	}

	/** 安装下载好的apk */
	public void installUpdate() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The file name and directory must match where the download writes; the tests look for the
		// same file in external storage.
		intent.setDataAndType(Uri.fromFile(new File(saveDir, "vendorcloud.apk")),
				"application/vnd.android.package-archive");
		// Needed because the context may not be an activity, and starting an activity from a
		// non-activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
