/*
 * Makes SingleChoiceAdapter single-choice. Every stored position is set to false first, then the
 * clicked position gets its checkbox's new state. At most one scene is checked, and unchecking the
 * checked one leaves none. The list then redraws.
 */
package com.belletro.adapter;

import android.view.View;
import android.widget.CheckBox;

class SingleChoiceClickListener implements View.OnClickListener {
    final int position;
    final SingleChoiceAdapter adapter;

    /**
     * 单选框点击监听器
     * 处理场景选择的单选状态变化
     */
    SingleChoiceClickListener(SingleChoiceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < adapter.checkedStates.size(); i++) {
            adapter.checkedStates.put(i, false);
        }

        // 设置当前点击项为选中状态
        adapter.checkedStates.put(position, ((CheckBox) v).isChecked());
        adapter.notifyDataSetChanged();
    }
}
