/*
 * Stores the clicked checkbox's new state for its row in MultiSelectAdapter.checkedStates, leaving
 * other rows unchanged, then redraws so bound rows match the map.
 */
package com.belletro.adapter;

import android.view.View;
import android.widget.CheckBox;

class MultiSelectClickListener implements View.OnClickListener {

    /**
     * 复选框点击监听器
     * 处理设备选择的勾选状态变化
     */
    final MultiSelectAdapter adapter;
    final int position;
    
    MultiSelectClickListener(MultiSelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 更新复选框状态
        adapter.checkedStates.put(position, ((CheckBox) v).isChecked());
        adapter.notifyDataSetChanged();
    }
}
