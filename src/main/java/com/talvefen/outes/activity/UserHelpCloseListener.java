/*
 * Click listener that closes the user help screen by finishing the activity it holds.
 */
package com.talvefen.outes.activity;

import android.view.View;

class UserHelpCloseListener implements View.OnClickListener {
    final UserHelpActivity activity;

    UserHelpCloseListener(UserHelpActivity userHelpActivity) {
        activity = userHelpActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
