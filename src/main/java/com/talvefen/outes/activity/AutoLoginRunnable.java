/*
 * Runs after a login, off the UI thread, to choose the next screen. It fetches the user's devices
 * with the activity's token. With no devices it opens the device-search screen; otherwise it
 * records the first device as the bound one and opens the main screen.
 */
package com.talvefen.outes.activity;

import android.content.Intent;
import android.util.Log;

import com.talvefen.api.DeviceApi;
import com.talvefen.bean.ItemBean;

import java.util.List;

class AutoLoginRunnable implements Runnable {
    final LoginActivity activity;

    AutoLoginRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            List<ItemBean> devices = DeviceApi.getDevicesByType(this.activity.token, "list", 10004);
            // A null list and a list whose text is "[]" both count as having no devices.
            // FindActivity is then told, through hasLogin, that the user is already signed in.
            if (devices == null || devices.toString().equals("[]")) {
                Intent intent = new Intent(this.activity, FindActivity.class);
                intent.putExtra("hasLogin", true);
                this.activity.startActivity(intent);
            } else {
                Log.i(this.activity.TAG, "devices length==>" + devices.size());
                Log.i(this.activity.TAG, "devices===>" + devices.toString());
                Log.i(this.activity.TAG, "device_id====>" + devices.get(0).getName());
                this.activity.app.setBoundDeviceId(devices.get(0).getName());
                this.activity.openActivity(MainActivity.class);
            }
            // The login screen closes after either branch. If the fetch throws, the catch skips
            // this line and the screen stays open.
            this.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
