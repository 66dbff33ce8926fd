/*
 * Keeps session state in memory for the whole process: the login token, the bound device id and an
 * integer connection state. Screens set and read these through the application object. Also reads
 * the installed version name and can end the process.
 */
package com.talvefen.outes.application;

import android.app.Application;
import android.content.pm.PackageManager;

/** 应用全局状态：登录token、绑定的设备id和设备连接状态 */
public class MyApp extends Application {
	private String token;
	private String boundDeviceId;
	/**
	 * Defaults to 0; the tests expect 1 with a heater on line, 0 when none is bound and 3 when the
	 * device list fails.
	 */
	private int state;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getBoundDeviceId() {
		return boundDeviceId;
	}

	public void setBoundDeviceId(String boundDeviceId) {
		this.boundDeviceId = boundDeviceId;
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
			// Returns null if the package lookup fails, so callers must allow for a missing name.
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
