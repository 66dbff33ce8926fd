/*
 * Click listener that dismisses its dialog and opens the system Wi-Fi settings with request code
 * 100, so the find activity receives a result callback when the user comes back.
 */
package com.talvefen.outes.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class WifiSettingsDialogListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final FindActivity activity;

    WifiSettingsDialogListener(FindActivity findActivity, AlertDialog alertDialog) {
        activity = findActivity;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivityForResult(intent, 100);
    }
}
