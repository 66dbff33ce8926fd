/*
 * Routes taps on the settings screen by view id. It covers opening device search or password
 * change, logging out, the two mode radio buttons, and the three work-period rows that each open a
 * time picker.
 */
package com.talvefen.outes.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.outes.heater.R;

class SettingClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        SharedPreferences prefs;
        switch (v.getId()) {
            case R.id.attach_heater:
                // The settings screen stays open beneath this screen and the password screen.
                this.activity.startActivity(new Intent(this.activity, FindActivity.class));
                return;
            case R.id.change_password:
                intent = new Intent(this.activity, ChangePasswordActivity.class);
                this.activity.startActivity(intent);
                return;
            case R.id.btn_logout:
                // clear() drops every value stored in this file, not only the login.
                prefs = this.activity.getApplicationContext().getSharedPreferences("TALVEFEN-OUTES", Context.MODE_PRIVATE);
                prefs.edit().clear().apply();
                // Logout finishes the settings screen so back does not return to it. Other
                // activities on the stack are not closed here.
                intent = new Intent(this.activity, LoginActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
                return;
            case R.id.radio_auto_mode:
                // Both mode buttons send code 101 with value 1. The extra is 0 for auto mode and 1
                // for saving mode.
                this.activity.sendSettings("101", "1", "0");
                return;
            case R.id.radio_saving_mode:
                this.activity.sendSettings("101", "1", "1");
                return;
            case R.id.work1_layout:
                // Each row passes its own text view, so the three work periods are picked
                // separately.
                this.activity.showTimePicker(this.activity.work1Text);
                return;
            case R.id.work2_layout:
                this.activity.showTimePicker(this.activity.work2Text);
                return;
            case R.id.work3_layout:
                this.activity.showTimePicker(this.activity.work3Text);
                return;
            // Ids not listed above are ignored.
            default:
                return;
        }
    }
}
