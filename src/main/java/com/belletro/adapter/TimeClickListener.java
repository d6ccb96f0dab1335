/*
 * Time-text handler for a TimerSceneAdapter row: it passes the row position, the hour and minute
 * read at bind time, and the TimerAction to showTimePicker, which sets both wheels to those
 * values.
 */
package com.belletro.adapter;

import android.view.View;

import com.belletro.data.TimerAction;

class TimeClickListener implements View.OnClickListener {
    final TimerSceneAdapter adapter;
    final int position;
    final int hour;
    final int minute;
    final TimerAction timer;

    TimeClickListener(TimerSceneAdapter adapter, int position, int hour, int minute, TimerAction timer) {
        this.adapter = adapter;
        this.position = position;
        this.hour = hour;
        this.minute = minute;
        this.timer = timer;
    }

    @Override
    public void onClick(View view) {
        this.adapter.showTimePicker(this.position, this.hour, this.minute, this.timer); // 显示时间选择器
    }
}
