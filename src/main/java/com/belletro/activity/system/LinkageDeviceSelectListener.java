package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.belletro.adapter.MultiSelectAdapter;
import com.belletro.data.DeviceInfo;
import com.belletro.data.SceneAction;
import com.belletro.util.ToastUtil;

import java.util.List;

/**
 * Confirm button of the device picker in SetDeviceLinkage. Each checked DeviceInfo becomes a new
 * SceneAction for the current scenario, with state 0, appended to the linkage adapter's list. The
 * screen is then marked changed and redrawn.
 */
class LinkageDeviceSelectListener implements View.OnClickListener {
    final SetDeviceLinkage linkage;
    final ListView listView;
    final Dialog dialog;
    final MultiSelectAdapter source;

    LinkageDeviceSelectListener(SetDeviceLinkage linkage, ListView listView, Dialog dialog, MultiSelectAdapter source) {
        this.linkage = linkage;
        this.listView = listView;
        this.dialog = dialog;
        this.source = source;
    }

    public void onClick(View v) {
        // An empty picker list just closes the dialog, while a list with nothing checked shows a
        // toast and keeps it open.
        if (listView.getCount() == 0) {
            dialog.cancel();
            return;
        }
        List list = this.source.getCheckedItems();
        if (list.size() == 0) {
            ToastUtil.showToast("请选择设备");
            return;
        }
        // Items are appended to the list from getItems before the adapter is notified; a device
        // already in that list is added again.
        List sceneActionList = linkage.adapter.getItems();
        for (int i = 0; i < list.size(); i++) {
            DeviceInfo device = (DeviceInfo) list.get(i);
            SceneAction action = new SceneAction();
            action.scenarioId = linkage.sceneInfo.scenarioId;
            action.epId = device.epId;
            action.ieeeId = device.ieeeId;
            action.state = 0;
            sceneActionList.add(action);
        }
        linkage.changed = true;
        linkage.adapter.notifyDataSetChanged();
        dialog.cancel();
    }
}
