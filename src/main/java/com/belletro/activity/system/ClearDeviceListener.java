/*
 * Confirm handler that wipes devices, scenario actions and scenarios from the database, then
 * refreshes the SetDevice list adapter and closes the dialog.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;

import com.belletro.database.DatabaseManager;

class ClearDeviceListener implements View.OnClickListener {
    final SetDevice device;
    final Dialog dialog;

    ClearDeviceListener(SetDevice device, Dialog dialog) {
        this.device = device;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        DatabaseManager.getInstance().clearDevices();
        DatabaseManager.getInstance().clearScenarioActions();
        DatabaseManager.getInstance().clearScenarios();
        // The refresh comes after all three clears, so the adapter reads the emptied tables.
        device.adapter.refresh();
        dialog.cancel();
    }
}
