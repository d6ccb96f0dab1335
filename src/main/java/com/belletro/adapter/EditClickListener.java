/*
 * Click listener for a device tile's edit button. It passes the device bound when the row was
 * drawn, plus the adapter's context and the adapter, to DeviceDialogs.showRenameDialog.
 */
package com.belletro.adapter;

import android.view.View;

import com.belletro.data.DeviceInfo;
import com.belletro.util.DeviceDialogs;

class EditClickListener implements View.OnClickListener {
    final DeviceInfo device;
    final DeviceAdapter adapter;

    /**
     * 编辑按钮点击监听器
     * 点击时显示设备重命名对话框
     */
    EditClickListener(DeviceAdapter adapter, DeviceInfo device) {
        this.adapter = adapter;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        DeviceDialogs.showRenameDialog(device, adapter.context, adapter);
    }
}
