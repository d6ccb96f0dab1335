/*
 * Cancel button of the add-device dialog from SceneActionAdapter.showAddDialog; it only dismisses
 * the dialog and leaves the scene's action list untouched.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

class DeviceAddCancelListener implements View.OnClickListener {
    final SceneActionAdapter adapter;
    final Dialog dialog;

    DeviceAddCancelListener(SceneActionAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View _view) {
        dialog.cancel();
    }
}
