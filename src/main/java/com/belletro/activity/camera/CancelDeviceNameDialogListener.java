/*
 * Closes the device name dialog on click. The CameraEdit it holds is never read, so nothing is
 * sent or changed.
 */
package com.belletro.activity.camera;

import android.app.Dialog;
import android.view.View;

class CancelDeviceNameDialogListener implements View.OnClickListener {
    final CameraEdit edit;
    final Dialog dialog;

    CancelDeviceNameDialogListener(CameraEdit edit, Dialog dialog) {
        this.edit = edit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
