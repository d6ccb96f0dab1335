/*
 * Row-click handler for TimerAdapter: in edit mode a tap anywhere on the row starts
 * TimingSceneEidt with the TimerInfo as the "timer_info" extra, the same as the edit button does.
 */
package com.belletro.adapter;

import android.content.Intent;
import android.view.View;

import com.belletro.activity.nouseless.TimingSceneEidt;
import com.belletro.data.TimerInfo;

class OpenTimerListener implements View.OnClickListener {
    final TimerAdapter adapter;
    final TimerInfo timer;

    OpenTimerListener(TimerAdapter adapter, TimerInfo timer) {
        this.adapter = adapter;
        this.timer = timer;
    }

    @Override
    public void onClick(View view) {
        // Outside edit mode, row taps are ignored; the flag is read on each click.
        if (this.adapter.isEdit) {
            Intent intent = new Intent(this.adapter.context, TimingSceneEidt.class);
            intent.putExtra("timer_info", this.timer); // 传入定时项信息
            this.adapter.context.startActivity(intent); // 启动定时场景编辑界面
        }
    }
}
