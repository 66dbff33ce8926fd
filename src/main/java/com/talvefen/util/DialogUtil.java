/*
 * Builds and shows two-button alert dialogs from either text or string resource ids, all routed
 * through one builder helper.
 */
package com.talvefen.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Alert提示框助手 */
public class DialogUtil {

	/** 创建一个对话框构建器 */
	private static AlertDialog.Builder createBuilder(Context context, CharSequence title,
			CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message); // 内容
		// A null title leaves the dialog without a title, so callers can omit it.
		if (title != null) // 对话框标题
			builder.setTitle(title);

		return builder;
	}

	/** 根据 资源文件的id 显示一个提示框 */
	public static void showDialogRes(Context context, int titleId,
			int messageId, int okId, DialogInterface.OnClickListener onOkClick,
			int cancelId, DialogInterface.OnClickListener onCancelClick) {
		// Every id is resolved with getText, so each must name an existing resource or
		// Resources.NotFoundException is thrown.
		showDialog(context, context.getText(titleId),
				context.getText(messageId), context.getText(okId), onOkClick,
				context.getText(cancelId), onCancelClick);
	}

	/** 显示提示框 */
	public static void showDialog(Context context, CharSequence title,
			CharSequence message, CharSequence okText,
			DialogInterface.OnClickListener onOkClick, CharSequence cancelText,
			DialogInterface.OnClickListener onCancelClick) {
		AlertDialog.Builder builder = createBuilder(context, title, message);
		builder.setPositiveButton(okText, onOkClick);
		builder.setNegativeButton(cancelText, onCancelClick);
		// Shows immediately, so the call belongs on the main thread.
		builder.create().show();
	}
}
