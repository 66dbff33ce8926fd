/*
 * Background job that sends Wi-Fi settings to a heater over a socket and then polls the server
 * until the heater is added. doInBackground runs connectAndConfigure. First, sendWifiConfig reads
 * the device id from the heater's first reply, sends the network name and password, and on an OK
 * reply re-enables the phone's saved network. Then pollDeviceAdd retries the add call every 3
 * seconds. Progress rises from 10 after the send to a new value on each poll, and onPostExecute
 * shows the bound or failed view. The task writes deviceId on the shared FindActivity and reads
 * token, heaterName, wifiManager and networkId from it.
 */
package com.talvefen.outes.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.talvefen.api.DeviceApi;
import com.talvefen.api.EditDeviceApi;
import com.talvefen.bean.InfoBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

final class WifiConfigTask extends AsyncTask {
    /**
     * Poll counter. onPreExecute sets it to 1, so pollDeviceAdd runs at most 39 rounds before it
     * stops at 40.
     */
    private int attempt;
    final FindActivity activity;

    WifiConfigTask(FindActivity findActivity) {
        activity = findActivity;
    }

    protected Boolean connectAndConfigure(String... args) {
        boolean found = false;
        try {
            final String ssidConfig = args[0];
            final String passwordConfig = args[1];

            // Polling starts only after the heater answers OK; otherwise found stays false and the
            // failed view is shown.
            if (sendWifiConfig(ssidConfig, passwordConfig)) {
                // Half-second pause before polling starts, after which progress is set to 10.
                Thread.sleep(500);
                publishProgress(new Integer[]{10});
                found = pollDeviceAdd();
            }
        } catch (UnknownHostException e) {
            Log.i("FindActivity", "UnknownHostException==>" + e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.i("FindActivity", "IOException==>" + e.toString());
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return found;
    }

    protected void showResult(Boolean found) {
        // Runs on the UI thread. The dialog is filled and dismissed and the Wi-Fi selection layout
        // is hidden before either result view appears.
        activity.progressDialog.setProgress(100);
        activity.progressDialog.dismiss();
        activity.selectWifiLayout.setVisibility(View.GONE);

        if (found) {
            activity.showBoundView();
        } else {
            activity.showBindFailedView();
        }
    }

    protected void updateProgress(Integer... args) {
        activity.progressDialog.setProgress(args[0]);
    }

    /**
     * Returns true as soon as the add call reports success, or as soon as the status call returns
     * 1 after subtitle 20002. In every other case it sleeps 3 seconds and tries again. Any
     * exception, including a non-numeric subtitle, also waits 3 seconds and counts as a round.
     */
    public boolean pollDeviceAdd() {
        boolean found = true;
        while (attempt < 40) {
            try {
                InfoBean result = EditDeviceApi.editDevice(activity.token, "add", activity.deviceId, activity.heaterName, "10004");
                Log.i("FindActivity", "add result is===>" + result.getTitle());
                // parseBoolean treats a null title, or any text other than true (ignoring case),
                // as false.
                boolean added = Boolean.parseBoolean(result.getTitle());
                if (added) {
                    return found;
                } else if (!added) {
                    // 20002: the device is not online yet, so ask for its status directly
                    if (Integer.parseInt(result.getSubtitle()) == 20002) {
                        String status = DeviceApi.getDeviceStatus(activity.token, activity.deviceId);
                        if (status.equals("1")) {
                            return found;
                        } else {
                            Thread.sleep(3000);
                        }
                    } else {
                        Thread.sleep(3000);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("FindActivity", "add Exception==>" + e.toString());
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }

            // Example: after the first round attempt becomes 2, and the published value is
            // 100*2/39+10, which is 5+10 = 15 with integer division.
            attempt = attempt + 1;
            publishProgress(new Integer[]{100 * attempt / (40 - 1) + 10});
        }

        return false;
    }

    /**
     * Opens a socket to the heater and blocks until its first line arrives. The host comes from
     * the heater.host system property, or a fixed default if the property is not set.
     */
    public boolean sendWifiConfig(String ssid, String password) throws IOException {
        boolean ret = true;
        Log.i("FindActivity", "尝试建立Socket连接" + "192.168.1.1" + ":" + 2000);
        Socket socket = new Socket(System.getProperty("heater.host", "192.168.1.1"), 2000);
        Log.i("FindActivity", "socket is connected!");
        Log.i("FindActivity", "1");
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        Log.i("FindActivity", "2");
        String reply = reader.readLine();
        Log.i("FindActivity", "获取返回结果！");
        Log.i("FindActivity", "收到GS返回的：" + reply);
        // The reply must be at least 17 characters long, because substring(1, 17) skips the first
        // character and takes the next 16 as the device id.
        if (reply == null || reply.length() < 17) {
            socket.close();
            throw new IOException("no device id in the reply: " + reply);
        }
        activity.deviceId = reply.substring(1, 17);
        Log.i("FindActivity", "device_id====>" + activity.deviceId);

        StringBuffer sbuffer = new StringBuffer();
        // Message layout: slash, device id, slash, S99, slash, 1, slash, then the SSID and
        // password joined by a comma and ended with an exclamation mark.
        sbuffer.append("/").append(activity.deviceId).append("/").append("S99").append("/")
                .append("1").append("/").append(ssid).append(",")
                .append(password).append("!");
        String info = sbuffer.toString();
        Log.i("FindActivity", "send info===>" + activity.deviceId);
        Log.i("FindActivity", "3");
        PrintWriter writer = new PrintWriter(socket.getOutputStream());
        Log.i("FindActivity", "4");

        // println adds a line ending and flush sends the message at once; the heater's answer is
        // then read as the next line.
        writer.println(info);
        writer.flush();
        Log.i("FindActivity", "5");
        String configWifiResult = reader.readLine();
        Log.i("FindActivity", "configWifiResult===>" + configWifiResult);
        Log.i("FindActivity", "6");
        reader.close();
        writer.close();
        socket.close();

        // A reply containing OK counts as success. The phone is then switched back to networkId,
        // the network WifiScanReceiver saved, with disableOthers set to true.
        if (configWifiResult != null && configWifiResult.contains("OK")) {
            activity.wifiManager.enableNetwork(activity.networkId, true);
        } else {
            ret = false;
        }

        return ret;
    }

    @Override
    protected Object doInBackground(Object... args) {
        return connectAndConfigure((String[])args);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Boolean) result);
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.show();
        // Resets the poll counter on the UI thread before doInBackground starts.
        attempt = 1;
    }

    @Override
    protected void onProgressUpdate(Object... progress) {
        updateProgress((Integer[])progress);
    }
}
