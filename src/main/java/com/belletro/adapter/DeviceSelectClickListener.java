/*
 * Gives DeviceSelectAdapter single-choice behavior. A click sets every stored position to false,
 * then stores the clicked checkbox's new state for its own position and redraws. At most one row
 * ends up checked, and clicking the checked row leaves none checked.
 */
package com.belletro.adapter;

import android.view.View;
import android.widget.CheckBox;

class DeviceSelectClickListener implements View.OnClickListener {
    final int position;
    final DeviceSelectAdapter adapter;

    /**
     * 设备选择点击监听器
     * 处理开关设备选择的单选状态变化
     */
    DeviceSelectClickListener(DeviceSelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < adapter.checkedStates.size(); i ++) {
            adapter.checkedStates.put(i, false);
        }
        adapter.checkedStates.put(position, ((CheckBox) v).isChecked());
        adapter.notifyDataSetChanged();
    }
}
