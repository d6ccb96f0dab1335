/*
 * Click handler for the timer list footer that appends a blank TimerAction to the edit screen's
 * adapter list, then refreshes the list so the new row shows.
 */
package com.belletro.activity.nouseless;

import android.view.View;

import com.belletro.data.TimerAction;

class AddTimerClickListener implements View.OnClickListener {
    final TimingSceneEidt activity;

    AddTimerClickListener(TimingSceneEidt activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adapter.getTimers().add(new TimerAction());
        activity.adapter.notifyDataSetChanged();
    }
}
