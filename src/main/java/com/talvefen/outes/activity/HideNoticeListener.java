/*
 * Click listener that hides the not-found notice layout and shows the find-heater view again.
 */
package com.talvefen.outes.activity;

import android.view.View;

class HideNoticeListener implements View.OnClickListener {
    final FindActivity activity;

    HideNoticeListener(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onClick(View v) {
        activity.notFindLayout.setVisibility(View.GONE);
        activity.showFindHeaterView();
    }
}
