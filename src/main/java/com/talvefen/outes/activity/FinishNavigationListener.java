/*
 * Click listener that leaves the find screen. A logged-in user is sent to MainActivity; otherwise
 * the app's exit(1) is called. In both cases the activity then finishes.
 */
package com.talvefen.outes.activity;

import android.content.Intent;
import android.view.View;

class FinishNavigationListener implements View.OnClickListener {
    final FindActivity activity;

    FinishNavigationListener(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.hasLogin) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        } else {
            activity.app.exit(1);
        }

        // Runs on both branches, after the new screen has been launched.
        activity.finish();
    }
}
