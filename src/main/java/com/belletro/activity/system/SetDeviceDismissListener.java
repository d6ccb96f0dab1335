/*
 * Dialog button for SetDevice that only closes the dialog, leaving the device list and database as
 * they are.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;

class SetDeviceDismissListener implements View.OnClickListener {
    final SetDevice device;
    final Dialog dialog;

    SetDeviceDismissListener(SetDevice device, Dialog dialog) {
        this.device = device;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.cancel();
    }
}
