/*
 * Confirm button of the delete-device dialog. It removes the bound action from the adapter's full
 * devices list and marks the adapter changed. refresh then rebuilds the grid and returns the
 * device to the addable pool before the dialog closes.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

import com.belletro.data.SceneAction;

class DeviceDeleteConfirmListener implements View.OnClickListener {
    final SceneActionAdapter adapter;
    final SceneAction device;
    final Dialog dialog;

    DeviceDeleteConfirmListener(SceneActionAdapter adapter, SceneAction device, Dialog dialog) {
        this.adapter = adapter;
        this.device = device;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View _view) {
        adapter.devices.remove(device);
        adapter.changed = true;
        adapter.refresh();
        dialog.cancel();
    }
}
