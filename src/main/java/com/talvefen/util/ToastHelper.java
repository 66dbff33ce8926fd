/*
 * Constructing one shows a short toast at once; the instance keeps nothing.
 */
package com.talvefen.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

	public ToastHelper(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

}
