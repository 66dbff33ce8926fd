/*
 * Click listener that asks the user to confirm unbinding. Only the confirm button goes further,
 * through UnbindConfirmListener; cancel just closes the dialog.
 */
package com.talvefen.outes.activity;

import android.app.AlertDialog;
import android.view.View;

class UnbindClickListener implements View.OnClickListener {
    final FindActivity activity;

    UnbindClickListener(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setMessage("您确定要解除绑定吗？")
                .setPositiveButton("确定", new UnbindConfirmListener(this))
                .setNegativeButton("取消", null)
                .create().show();
    }
}
