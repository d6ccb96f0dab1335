/*
 * Holds one DeviceSelectAdapter row's checkbox and icon, kept in the row's tag so recycled rows
 * skip findViewById.
 */
package com.belletro.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

class DeviceSelectViewHolder {
    CheckBox checkBox;
    ImageView icon;
    final DeviceSelectAdapter adapter;
    
    /**
     * 设备选择列表项视图持有者
     * 包含复选框和图标视图，用于展示是否选中和设备类型
     */
    DeviceSelectViewHolder(DeviceSelectAdapter adapter) {
        this.adapter = adapter;
    }
}
