/*
 * Click listener for a device tile's delete button. It passes the device bound when the row was
 * drawn, along with the adapter's room, its context and the adapter itself, to
 * DeviceDialogs.showDeleteDialog.
 */
package com.belletro.adapter;

import android.view.View;

import com.belletro.data.DeviceInfo;
import com.belletro.util.DeviceDialogs;

class DeleteClickListener implements View.OnClickListener {
    final DeviceInfo device;
    final DeviceAdapter adapter;

    /**
     * 删除按钮点击监听器
     * 点击时显示设备删除对话框
     */
    DeleteClickListener(DeviceAdapter adapter, DeviceInfo device) {
        this.adapter = adapter;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        DeviceDialogs.showDeleteDialog(device, adapter.group, adapter.context, adapter);
    }
}
