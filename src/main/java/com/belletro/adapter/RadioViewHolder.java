/*
 * Caches one RadioAdapter row's checkbox and icon in the row's tag for reuse.
 */
package com.belletro.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * 单选列表项视图持有者
 * 包含复选框和图标视图，用于展示是否选中和设备类型
 */
class RadioViewHolder {
    CheckBox checkBox;
    ImageView icon;
    final RadioAdapter adapter;
    
    RadioViewHolder(RadioAdapter adapter) {
        this.adapter = adapter;
    }
}
