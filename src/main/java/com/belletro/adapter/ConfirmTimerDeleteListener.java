/*
 * Confirm handler of TimerAdapter's delete dialog. It deletes the timer row and then its actions
 * by timerId, shows a toast and flags an update with code 501. It then reloads the adapter from
 * the database and closes the dialog.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

import com.belletro.data.TimerInfo;
import com.belletro.database.DatabaseManager;
import com.belletro.util.AppUtil;
import com.belletro.util.ToastUtil;

class ConfirmTimerDeleteListener implements View.OnClickListener {
    final TimerAdapter adapter;
    final TimerInfo timer;
    final Dialog dialog;

    ConfirmTimerDeleteListener(TimerAdapter adapter, TimerInfo timer, Dialog dialog) {
        this.adapter = adapter;
        this.timer = timer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        DatabaseManager.getInstance().deleteTimer(this.timer.timerId); // 从数据库删除定时项
        DatabaseManager.getInstance().deleteTimerActions(this.timer.timerId); // 删除相关定时动作
        ToastUtil.showToast("已删除"); // 显示删除成功的提示
        AppUtil.setNeedUpdate(this.adapter.context, 501); // 通知需要更新
        // reload re-reads the whole list, so the deleted row disappears without adjusting
        // positions by hand.
        this.adapter.reload(); // 重新加载数据
        this.dialog.cancel(); // 取消当前对话框
    }
}
