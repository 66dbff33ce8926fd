/*
 * Click listener that dismisses the dialog it was built with and leaves the settings screen as it
 * is.
 */
package com.talvefen.outes.activity;

import android.app.AlertDialog;
import android.view.View;

class SettingDialogDismissListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final SettingActivity activity;

    SettingDialogDismissListener(SettingActivity settingActivity, AlertDialog alertDialog) {
        activity = settingActivity;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
