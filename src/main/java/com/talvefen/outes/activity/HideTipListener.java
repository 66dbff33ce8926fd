/*
 * Click listener that hides the find-success layout and moves on to the Wi-Fi selection view.
 */
package com.talvefen.outes.activity;

import android.view.View;

class HideTipListener implements View.OnClickListener {
    final FindActivity activity;

    HideTipListener(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onClick(View v) {
        activity.findSuccessLayout.setVisibility(View.GONE);
        activity.showWifiSelectView();
    }
}
