/*
 * Click listener that hides the server-not-found layout, turns Wi-Fi search back on and shows the
 * find-heater view again.
 */
package com.talvefen.outes.activity;

import android.view.View;

class DismissBannerListener implements View.OnClickListener {
    final FindActivity activity;

    DismissBannerListener(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onClick(View v) {
        activity.serverNotFindLayout.setVisibility(View.GONE);
        // WifiScanReceiver ignores scan broadcasts while searchEnabled is false, so this flag
        // decides whether the next scan is processed.
        activity.searchEnabled = true;
        activity.showFindHeaterView();
    }
}
