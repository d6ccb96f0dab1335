/*
 * Confirm button of the add-device dialog built by SceneActionAdapter.showAddDialog. It reads the
 * checked rows from the dialog's MultiSelectAdapter, appends one new action per device to the
 * adapter's full devices list, and then rebuilds the adapter through refresh.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.belletro.data.DeviceInfo;
import com.belletro.data.SceneAction;
import com.belletro.util.ToastUtil;

import java.util.List;

/**
 * Turns each checked device into a new action that is off, with state 0, and tagged with the
 * adapter's sceneId.
 */
class DeviceAddConfirmListener implements View.OnClickListener {
    final SceneActionAdapter adapter;
    final ListView listView;
    final Dialog dialog;
    final MultiSelectAdapter deviceAdapter;

    DeviceAddConfirmListener(SceneActionAdapter adapter, ListView listView, Dialog dialog, MultiSelectAdapter deviceAdapter) {
        this.adapter = adapter;
        this.listView = listView;
        this.dialog = dialog;
        this.deviceAdapter = deviceAdapter;
    }

    @Override
    public void onClick(View _view) {
        // An empty candidate list makes confirm act like cancel.
        if (listView.getCount() == 0) {
            dialog.cancel();
        } else {
            List list = deviceAdapter.getCheckedItems();
            // If nothing is checked, the dialog stays open and a toast prompts for a choice.
            if(list.size() == 0){
                ToastUtil.showToast("请选择设备");
            } else {
                for (int i = 0; i < list.size(); i++) {
                    SceneAction device = new SceneAction();
                    // Checked items must be DeviceInfo instances, since MultiSelectAdapter was
                    // built over availableDevices.
                    DeviceInfo deviceInfo = (DeviceInfo) list.get(i);
                    device.ieeeId = deviceInfo.ieeeId;
                    device.epId = deviceInfo.epId;
                    device.scenarioId = adapter.sceneId;
                    device.state = 0;
                    adapter.devices.add(device);
                }

                // The changed flag reports unsaved edits through isChanged. refresh removes the
                // added devices from the candidate pool and redraws the grid.
                adapter.changed = true;
                adapter.refresh();
                dialog.cancel();
            }
        }
    }
}
