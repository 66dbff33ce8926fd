package com.talvefen.util;

import android.os.Handler;
import android.os.Message;

public class HandlerUtil {
	
	/**
	 * 发送消息
	 * @param handler 指定消息来源
	 * @param what 标志
	 * @param obj 消息内容
	 */
	public static void sendMessage(Handler handler, int what, Object obj) {
		Message msg = Message.obtain(handler);
		msg.what = what;
		msg.obj = obj;
		msg.sendToTarget();
	}
}
