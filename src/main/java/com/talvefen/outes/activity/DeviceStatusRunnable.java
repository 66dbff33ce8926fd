/*
 * Runnable that gets the heater name through the activity and posts it with code 305.
 * FindResultHandler shows the bind-heater view when the name is null and the bound view otherwise.
 */
package com.talvefen.outes.activity;

import com.talvefen.util.HandlerUtil;

class DeviceStatusRunnable implements Runnable {
    final FindActivity activity;

    DeviceStatusRunnable(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void run() {
        HandlerUtil.sendMessage(activity.handler,
                305, activity.fetchHeaterName());
    }
}
