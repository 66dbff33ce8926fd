/*
 * Handles the confirm button of the update dialog. It builds a horizontal progress dialog on the
 * main activity, shows it, and then starts the download.
 */
package com.talvefen.outes.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.outes.heater.R;

class ConfirmUpdateClickListener implements DialogInterface.OnClickListener {
    final UpdateCallback owner;

    ConfirmUpdateClickListener(UpdateCallback updateCallback) {
        this.owner = updateCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is stored on the activity before the download starts. UpdateCallback looks it
        // up there to set progress and to dismiss it when the download ends.
        this.owner.activity.progressDialog = new ProgressDialog(this.owner.activity);
        this.owner.activity.progressDialog.setMessage(this.owner.activity.getText(R.string.dialog_downloading_msg));
        this.owner.activity.progressDialog.setIndeterminate(false);
        // With max 100, onProgress values are read as percentages.
        this.owner.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.owner.activity.progressDialog.setMax(100);
        this.owner.activity.progressDialog.setProgress(0);
        this.owner.activity.progressDialog.show();
        this.owner.activity.updateChecker.downloadUpdate();
    }
}
