/*
 * Cancel button of the delete-device dialog; it only dismisses it, so the action stays in the list
 * and the changed flag is not touched.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

class DeviceDialogCancelListener implements View.OnClickListener {
    final SceneActionAdapter adapter;
    final Dialog dialog;

    DeviceDialogCancelListener(SceneActionAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View _view) {
        dialog.cancel();
    }
}
