/*
 * Click listener that only cancels its dialog. The CameraEdit reference it keeps is never read, so
 * no camera or screen state changes.
 */
package com.belletro.activity.camera;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the user name dialog without sending anything.
 */
class CancelUserNameDialogListener implements View.OnClickListener {
    final CameraEdit edit;
    final Dialog dialog;

    CancelUserNameDialogListener(CameraEdit edit, Dialog dialog) {
        this.edit = edit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
