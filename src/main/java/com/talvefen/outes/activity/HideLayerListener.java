/*
 * Click listener that hides the bind layout and goes back to the find-heater view.
 */
package com.talvefen.outes.activity;

import android.view.View;

class HideLayerListener implements View.OnClickListener {
    final FindActivity activity;

    HideLayerListener(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onClick(View v) {
        activity.bindLayout.setVisibility(View.GONE);
        activity.showFindHeaterView();
    }
}
