package com.talvefen.outes.activity;

import com.outes.heater.R;
import com.talvefen.util.DialogUtil;
import com.talvefen.util.UpdateListener;

/**
 * Update listener for the main screen. Progress updates and dismissal touch the dialog only while
 * it is showing, because the dialog exists only after the user confirms a download.
 */
class UpdateCallback implements UpdateListener {
    final MainActivity activity;

    UpdateCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onProgress(int progress) {
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.setProgress(progress);
        }
    }

    @Override
    public void onDownloadFinished(Boolean downloaded, CharSequence error) {
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        // UpdateHandler passes true when the download has finished: the update is installed at
        // once. It passes false when the download failed: a dialog offers to retry it.
        if (downloaded) {
            this.activity.updateChecker.installUpdate();
        } else {
            DialogUtil.showDialogRes(this.activity, R.string.dialog_error_title, R.string.dialog_downfailed_msg, R.string.dialog_downfailed_btnnext2, new RetryDownloadClickListener(this), R.string.dialog_downfailed_btnnext, null);
        }
    }

    @Override
    public void onCheckFinished(Boolean hasUpdate, CharSequence versionName) {
        // Without a newer version nothing shows. With one, the user is asked, with its version
        // name placed between the two message strings.
        if (hasUpdate) {
            DialogUtil.showDialog(this.activity, this.activity.getText(R.string.dialog_update_title), this.activity.getText(R.string.dialog_update_msg).toString() + versionName + this.activity.getText(R.string.dialog_update_msg2).toString(), this.activity.getText(R.string.dialog_update_btnupdate), new ConfirmUpdateClickListener(this), this.activity.getText(R.string.dialog_update_btnnext), null);
        }
    }
}
