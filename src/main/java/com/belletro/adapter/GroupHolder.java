/*
 * Row view holder for SceneChooserAdapter, stored as the row's tag so getView looks up the
 * checkbox and icon only once.
 */
package com.belletro.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

class GroupHolder {
    CheckBox checkBox;
    ImageView icon; // 场景图标
    final SceneChooserAdapter adapter; // 适配器引用

    GroupHolder(SceneChooserAdapter adapter) {
        this.adapter = adapter; // 初始化适配器
    }
}
