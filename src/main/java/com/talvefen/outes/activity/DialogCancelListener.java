/*
 * Click listener for a dialog button on the find screen. It cancels the dialog, hides the
 * start-find layout and goes back to the bind-heater view.
 */
package com.talvefen.outes.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final FindActivity activity;

    DialogCancelListener(FindActivity findActivity, AlertDialog alertDialog) {
        activity = findActivity;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.startFindLayout.setVisibility(View.GONE);
        activity.showBindHeaterView();
    }
}
