/*
 * Delete-button handler for a TimerAdapter row; it opens the confirm dialog for the captured
 * TimerInfo, so nothing is deleted until the user confirms.
 */
package com.belletro.adapter;

import android.view.View;

import com.belletro.data.TimerInfo;

class DeleteTimerListener implements View.OnClickListener {
    final TimerAdapter adapter;
    final TimerInfo timer;

    DeleteTimerListener(TimerAdapter adapter, TimerInfo timer) {
        this.adapter = adapter;
        this.timer = timer;
    }

    @Override
    public void onClick(View view) {
        this.adapter.showDeleteDialog(this.timer); // 删除按钮点击事件
    }
}
