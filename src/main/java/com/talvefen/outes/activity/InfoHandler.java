/*
 * Applies fetched messages to the message screen on the handler's thread. Message 100 adds system
 * notices, 200 adds device faults, and 300 only closes the progress dialog.
 */
package com.talvefen.outes.activity;

import android.os.Handler;
import android.os.Message;

import com.talvefen.bean.DeviceFaultInfoBean;
import com.talvefen.bean.SystemInfoBean;

import java.text.SimpleDateFormat;
import java.util.Date;

class InfoHandler extends Handler {
    final InfoActivity activity;

    InfoHandler(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                this.activity.addSystemItems((SystemInfoBean[]) msg.obj);
                // Saves the current local time as text in yyyy-MM-dd HH:mm:ss form under
                // lastRequestTime.
                this.activity.sp.edit().putString("lastRequestTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).apply();
                return;
            case 200:
                DeviceFaultInfoBean[] faultInfos = (DeviceFaultInfoBean[]) msg.obj;
                if (faultInfos != null) {
                    // The id of the array's last element becomes lastFaultId.
                    this.activity.lastFaultId = faultInfos[faultInfos.length - 1].getId();
                    this.activity.addFaultItems(faultInfos);
                }
                // This save also runs when the array is null; the current lastFaultId is then
                // written back unchanged.
                this.activity.sp.edit().putInt("lastFaultId", this.activity.lastFaultId).apply();
                this.activity.progressDialog.dismiss();
                return;
            case 300:
                this.activity.progressDialog.dismiss();
                return;
            default:
                return;
        }
    }
}
