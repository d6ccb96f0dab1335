/*
 * Name-text handler for TimerAdapter rows; in edit mode it opens the rename dialog for this
 * TimerInfo, and in normal mode the tap is ignored.
 */
package com.belletro.adapter;

import android.view.View;

import com.belletro.data.TimerInfo;

class RenameSceneListener implements View.OnClickListener {
    final TimerAdapter adapter;
    final TimerInfo timer;

    RenameSceneListener(TimerAdapter adapter, TimerInfo timer) {
        this.adapter = adapter;
        this.timer = timer;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.isEdit) {
            this.adapter.showRenameDialog(this.timer); // 显示重命名对话框
        }
    }
}
