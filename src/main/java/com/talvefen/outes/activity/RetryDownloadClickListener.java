/*
 * Retry button of the failed-download dialog. It restarts the download without creating a new
 * progress dialog, so progress updates are dropped because the old dialog is no longer showing.
 */
package com.talvefen.outes.activity;

import android.content.DialogInterface;

class RetryDownloadClickListener implements DialogInterface.OnClickListener {
    final UpdateCallback owner;

    RetryDownloadClickListener(UpdateCallback updateCallback) {
        this.owner = updateCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.activity.updateChecker.downloadUpdate();
    }
}
