package com.belletro.activity.camera;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the rename dialog without changing anything.
 */
class CancelDialogListener implements View.OnClickListener {
    final CameraEdit edit;
    final Dialog dialog;

    CancelDialogListener(CameraEdit edit, Dialog dialog) {
        this.edit = edit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
