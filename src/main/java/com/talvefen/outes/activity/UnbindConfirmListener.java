/*
 * Confirm-button handler for the unbind dialog. It reaches the find activity through the
 * UnbindClickListener that created it and starts the device deletion.
 */
package com.talvefen.outes.activity;

import android.content.DialogInterface;

class UnbindConfirmListener implements DialogInterface.OnClickListener {
    final UnbindClickListener listener;

    UnbindConfirmListener(UnbindClickListener unbindClickListener) {
        listener = unbindClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.activity.startDeleteDevice();
    }
}
