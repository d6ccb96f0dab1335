/*
 * Caches one SingleChoiceAdapter row's checkbox and scene icon in the row's tag so recycled rows
 * reuse them.
 */
package com.belletro.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * 单选列表项视图持有者
 * 包含复选框和图标视图，用于展示是否选中和场景图标
 */
class SingleChoiceViewHolder {
    CheckBox checkBox;
    ImageView icon;
    final SingleChoiceAdapter adapter;

    SingleChoiceViewHolder(SingleChoiceAdapter adapter) {
        this.adapter = adapter;
    }
}
