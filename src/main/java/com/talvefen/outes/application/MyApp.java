package com.talvefen.outes.application;

import android.app.Application;
import android.content.pm.PackageManager;

/** 应用全局状态：登录token、绑定的设备id和设备连接状态 */
public class MyApp extends Application {
	private String pendingText; // token
	private String cachedText; // device id
	private int state;

	public String getPendingText() {
		return pendingText;
	}

	public void setPendingText(String pendingText) {
		this.pendingText = pendingText;
	}

	public String getCachedText() {
		return cachedText;
	}

	public void setCachedText(String cachedText) {
		this.cachedText = cachedText;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/** 当前安装的版本名称 */
	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** 退出程序 */
	public void exit(int status) {
		System.exit(status);
	}
}
