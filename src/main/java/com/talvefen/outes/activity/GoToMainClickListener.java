/*
 * Button handler on the registration-success screen. It opens the main screen and finishes the
 * success screen, so back does not return to it.
 */
package com.talvefen.outes.activity;

import android.content.Intent;
import android.view.View;

class GoToMainClickListener implements View.OnClickListener {
    final RegisterSuccessActivity activity;

    GoToMainClickListener(RegisterSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, MainActivity.class));
        this.activity.finish();
    }
}
