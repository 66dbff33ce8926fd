/*
 * Button handler on the registration-success screen. It opens the device-search screen and
 * finishes the success screen, so back does not return to it.
 */
package com.talvefen.outes.activity;

import android.content.Intent;
import android.view.View;

class GoToFindClickListener implements View.OnClickListener {
    final RegisterSuccessActivity activity;

    GoToFindClickListener(RegisterSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, FindActivity.class));
        this.activity.finish();
    }
}
