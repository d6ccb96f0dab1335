/*
 * Cell click handler for SceneActionAdapter, bound in getView with the row's position, action,
 * device record and sensor flag. The last position, which holds the add cell, opens the add
 * dialog; any other position toggles the bound action.
 */
package com.belletro.adapter;

import android.view.View;

import com.belletro.data.DeviceInfo;
import com.belletro.data.SceneAction;

class SceneActionClickListener implements View.OnClickListener {
    final SceneActionAdapter adapter;
    final int position;
    final SceneAction device;
    final DeviceInfo info;
    /**
     * Whether the device is a sensor; passed on to toggleDeviceState.
     */
    final boolean sensor;

    SceneActionClickListener(SceneActionAdapter adapter, int position, SceneAction device, DeviceInfo info, boolean sensor) {
        this.adapter = adapter;
        this.position = position;
        this.device = device;
        this.info = info;
        this.sensor = sensor;
    }

    @Override
    public void onClick(View _view) {
        // Compares against the current list size rather than the size at bind time. The two agree
        // because every list rebuild calls notifyDataSetChanged and rebinds the cells.
        if (position == adapter.selectedDevices.size() - 1) {
            adapter.showAddDialog();
        } else {
            adapter.toggleDeviceState(position, device, info, sensor);
        }
    }
}
