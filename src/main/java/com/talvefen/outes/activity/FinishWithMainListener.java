/*
 * Click listener like FinishNavigationListener, but without the exit call. Logged-in users are
 * taken to MainActivity, and for other users the find screen simply finishes.
 */
package com.talvefen.outes.activity;

import android.content.Intent;
import android.view.View;

class FinishWithMainListener implements View.OnClickListener {
    final FindActivity activity;

    FinishWithMainListener(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.hasLogin) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        }

        activity.finish();
    }
}
