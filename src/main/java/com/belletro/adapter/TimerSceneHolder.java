package com.belletro.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Row holder for TimerSceneAdapter: scene title, the seven weekday toggles, time and delete.
 */
class TimerSceneHolder {
    TextView titleView;
    View weekView1;
    View weekView2;
    View weekView3;
    View weekView4;
    View weekView5;
    View weekView6;
    View weekView7;
    TextView timeView;
    View deleteButton;
    /**
     * Back-reference to the owning adapter; it is not read in this class.
     */
    final TimerSceneAdapter adapter;

    TimerSceneHolder(TimerSceneAdapter adapter) {
        this.adapter = adapter;
    }
}
