/*
 * Updates RadioAdapter's single selection from a click. A box that became checked takes the
 * selection for its position, and one that became unchecked clears it to -1. The list then redraws
 * so other rows uncheck.
 */
package com.belletro.adapter;

import android.view.View;
import android.widget.CheckBox;

/**
 * 单选框点击监听器
 * 处理设备选择的单选状态变化
 */
class RadioClickListener implements View.OnClickListener {
    final int position;
    final RadioAdapter adapter;
    
    RadioClickListener(RadioAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(((CheckBox) v).isChecked()) {
            adapter.selectedPosition = position;
        }else{
            adapter.selectedPosition = -1;
        }
        adapter.notifyDataSetChanged();
    }
}
