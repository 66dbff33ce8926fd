/*
 * Turns the update workers' message codes into calls on the owner's callback. The calls run on the
 * thread whose Looper this handler was created with, and read shared values such as progress from
 * the owner.
 */
package com.talvefen.util;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler{
	final UpdateChecker owner;

	UpdateHandler(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1: // update
			owner.callback.onCheckFinished(owner.hasUpdate, owner.versionName);
			break;
		case 2:
			owner.callback.onProgress(owner.progress);
			break;
		case 3:
			// 升级失败
			owner.callback.onDownloadFinished(false, msg.obj.toString());
			break;
		case 4:
			// 升级文件下载好，可以安装了
			owner.callback.onDownloadFinished(true, "");
			break;
		case 5:
			owner.callback.onCancelled();
			break;
		}
	}
}
