/*
 * Click listener for the Wi-Fi form on the find screen. It reads the network name and password,
 * rejects empty input with a toast, and otherwise shows the progress dialog and starts a new
 * WifiConfigTask.
 */
package com.talvefen.outes.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.talvefen.util.ToastHelper;

class WifiConfigClickListener implements View.OnClickListener {
    private final EditText ssidInput;
    private final EditText passwordInput;
    final FindActivity activity;

    WifiConfigClickListener(FindActivity findActivity, EditText ssidView,
                            EditText passwordView) {
        activity = findActivity;
        ssidInput = ssidView;
        passwordInput = passwordView;
    }

    @Override
    public void onClick(View v) {
        final String ssid = ssidInput.getText().toString();
        final String password = passwordInput.getText().toString();

        Log.i("FindActivity", "ssid=" + ssid);

        if (password == null || password.equals("") || ssid == null || ssid.equals("")) {
            new ToastHelper(activity, "请输入无线网络名称和密码！");
        } else {
            // The progress dialog has to exist before execute, because the task's onPreExecute
            // shows it and its progress and result steps update it.
            activity.initProgressDialog();
            // A fresh task is built on every click, since an AsyncTask can run only once. The task
            // is stored on the activity.
            activity.wifiConfigTask = new WifiConfigTask(activity);
            // Passing a String[] makes it the whole varargs array, which WifiConfigTask casts back
            // to String[].
            activity.wifiConfigTask.execute(new String[]{ssid, password});
        }
    }
}
