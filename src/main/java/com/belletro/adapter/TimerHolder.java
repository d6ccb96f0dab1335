/*
 * Row view holder for TimerAdapter, set as the row's tag so getView finds the name, switch, delete
 * and edit views only once.
 */
package com.belletro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TimerHolder {
    TextView nameView;
    ImageView switchButton;
    ImageView deleteButton;
    ImageView editButton;
    final TimerAdapter adapter;

    TimerHolder(TimerAdapter adapter) {
        this.adapter = adapter;
    }
}
