/*
 * Closes the password dialog on click. The CameraEdit it holds is never read, so no password is
 * sent or stored.
 */
package com.belletro.activity.camera;

import android.app.Dialog;
import android.view.View;

class CancelPasswordDialogListener implements View.OnClickListener {
    final CameraEdit edit;
    final Dialog dialog;

    CancelPasswordDialogListener(CameraEdit edit, Dialog dialog) {
        this.edit = edit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
