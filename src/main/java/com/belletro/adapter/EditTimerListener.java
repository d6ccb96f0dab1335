/*
 * Edit-button handler for a TimerAdapter row: in edit mode it starts TimingSceneEidt with the
 * row's TimerInfo under the extra key "timer_info".
 */
package com.belletro.adapter;

import android.content.Intent;
import android.view.View;

import com.belletro.activity.nouseless.TimingSceneEidt;
import com.belletro.data.TimerInfo;

class EditTimerListener implements View.OnClickListener {
    final TimerAdapter adapter;
    final TimerInfo timer;

    EditTimerListener(TimerAdapter adapter, TimerInfo timer) {
        this.adapter = adapter;
        this.timer = timer;
    }

    @Override
    public void onClick(View view) {
        // isEdit is read at click time rather than when the listener was built, so a later
        // setEditMode call takes effect without rebinding.
        if (this.adapter.isEdit) {
            Intent intent = new Intent(this.adapter.context, TimingSceneEidt.class);
            intent.putExtra("timer_info", this.timer); // 传入定时项信息
            this.adapter.context.startActivity(intent); // 启动定时场景编辑界面
        }
    }
}
