/*
 * Delete-button handler for a TimerSceneAdapter row; it only opens the confirm dialog for the
 * captured position, and removal waits for confirmation.
 */
package com.belletro.adapter;

import android.view.View;

class DeleteSceneListener implements View.OnClickListener {
    final TimerSceneAdapter adapter;
    final int position;

    DeleteSceneListener(TimerSceneAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.showDeleteDialog(this.position); // 显示删除场景对话框
    }
}
