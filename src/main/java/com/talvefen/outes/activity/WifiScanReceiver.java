/*
 * Broadcast receiver on the find screen that searches the Wi-Fi scan results for a heater network.
 * While the activity's searchEnabled flag is set, it stores the current connection's SSID and
 * network id and picks the first scanned SSID containing OUTES as heaterName. It then either shows
 * the success dialog and stops searching, or shows the not-found view and keeps searching.
 * WifiConfigTask later re-enables the saved networkId.
 */
package com.talvefen.outes.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.util.Log;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WifiScanReceiver extends BroadcastReceiver {
    final FindActivity activity;

    WifiScanReceiver(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while searching is off are ignored; DismissBannerListener turns
        // searching back on.
        if (activity.searchEnabled) {

            activity.scanResults = activity.wifiManager.getScanResults();
            // A null result list leaves every field and view unchanged.
            if (activity.scanResults != null) {

                activity.ssid = activity.wifiManager.getConnectionInfo().getSSID();
                // Recorded here so WifiConfigTask can re-enable this network once the heater
                // reports OK.
                activity.networkId = activity.wifiManager.getConnectionInfo().getNetworkId();
                Log.i("FindActivity", "wifiList===>" + activity.scanResults.toString());
                Log.i("FindActivity", "current connnected ssid is===>"
                        + activity.ssid);

                for (int i = 0; i < activity.scanResults.size(); i++) {
                    Matcher matcher = Pattern.compile("OUTES").matcher(
                            ((ScanResult) activity.scanResults.get(i)).SSID);
                    // find matches OUTES anywhere in the SSID and is case-sensitive, so the first
                    // matching network in the list wins.
                    if (matcher.find()) {
                        activity.heaterName = ((ScanResult) activity.scanResults.get(i)).SSID;
                        break;
                    }
                }

                Log.i("FindActivity", "outesSSID===>" + activity.heaterName);

                if (activity.heaterName != null) {
                    // Turning search off stops later scan broadcasts from changing the heater that
                    // was found.
                    activity.searchEnabled = false;

                    String title = "为您找到热水器，请到手机设置的“无线局域网”中，连接“" + activity.heaterName + "”网络以绑定热水器设备";
                    activity.showSuccessDialog(title);

                } else {
                    // Search stays on, so the next scan broadcast is checked again.
                    activity.searchEnabled = true;
                    activity.startFindLayout.setVisibility(View.GONE);
                    activity.showNotFoundView(context);
                }
            }
        }
    }
}
