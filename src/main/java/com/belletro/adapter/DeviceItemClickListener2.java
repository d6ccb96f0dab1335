package com.belletro.adapter;

import android.view.View;

import com.belletro.data.DeviceInfo;
import com.belletro.data.SceneAction;

/**
 * A tap on the last row opens the add dialog; a tap on any other row toggles that action.
 */
class DeviceItemClickListener2 implements View.OnClickListener {
    final SceneActionAdapter adapter;
    final int position;
    final SceneAction device;
    final DeviceInfo info;
    /**
     * This flag holds the sensor flag, and it is passed to toggleDeviceState as the sensor
     * argument.
     */
    final boolean checked;

    DeviceItemClickListener2(SceneActionAdapter adapter, int position, SceneAction device, DeviceInfo info, boolean checked) {
        this.adapter = adapter;
        this.position = position;
        this.device = device;
        this.info = info;
        this.checked = checked;
    }

    @Override
    public void onClick(View _view) {
        // The size is read at click time, so a position bound before a refresh is checked against
        // the current add row.
        if (position == adapter.selectedDevices.size() - 1) {
            adapter.showAddDialog();
        } else {
            adapter.toggleDeviceState(position, device, info, checked);
        }
    }
}
