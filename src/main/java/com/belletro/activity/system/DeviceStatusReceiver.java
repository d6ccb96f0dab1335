/*
 * Broadcast receiver for SetDevice that listens for the app's activity broadcast action. For
 * intent types 600, 601, 604 and 605 it refreshes the device list adapter; other actions and types
 * are ignored.
 */
package com.belletro.activity.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeviceStatusReceiver extends BroadcastReceiver {
    final SetDevice device;

    DeviceStatusReceiver(SetDevice device) { this.device = device; }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.belletro.smarthome.action.broad.activity")) {
            // A missing type extra reads as -1, which matches no case.
            int type = intent.getIntExtra("type", -1);
            switch (type) {
                case 600:
                    // The adapter may not exist yet when a broadcast arrives, so each case checks
                    // for null before refreshing.
                    if (device.adapter != null) {
                        device.adapter.refresh();
                    }
                    break;
                case 601:
                    if (device.adapter != null) {
                        device.adapter.refresh();
                    }
                    break;
                case 604:
                    if (device.adapter != null) {
                        device.adapter.refresh();
                    }
                    break;
                case 605:
                    if (device.adapter != null) {
                        device.adapter.refresh();
                    }
                    break;
            }
        }
    }
}
