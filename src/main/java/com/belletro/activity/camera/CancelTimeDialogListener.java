package com.belletro.activity.camera;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the time dialog and keeps edits already made to systemTime.
 */
class CancelTimeDialogListener implements View.OnClickListener {
    final CameraEdit edit;
    final Dialog dialog;

    CancelTimeDialogListener(CameraEdit edit, Dialog dialog) {
        this.edit = edit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
