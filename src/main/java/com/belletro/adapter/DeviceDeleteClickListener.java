/*
 * Delete button of a SceneActionAdapter cell; it only opens the confirmation dialog for the bound
 * action, and removal happens in DeviceDeleteConfirmListener.
 */
package com.belletro.adapter;

import android.view.View;

import com.belletro.data.SceneAction;

class DeviceDeleteClickListener implements View.OnClickListener {
    final SceneActionAdapter adapter;
    final SceneAction device;

    DeviceDeleteClickListener(SceneActionAdapter adapter, SceneAction device) {
        this.adapter = adapter;
        this.device = device;
    }

    @Override
    public void onClick(View _view) {
        adapter.showDeleteDialog(device);
    }
}
