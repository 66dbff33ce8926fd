/*
 * Close button handler for the message detail screen; it finishes that activity.
 */
package com.talvefen.outes.activity;

import android.view.View;

class InfoContentCloseListener implements View.OnClickListener {
    final InfoContentActivity activity;

    InfoContentCloseListener(InfoContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
