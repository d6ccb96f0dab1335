/*
 * On/off handler for a TimerAdapter row. It flips the timer's state, saves it through
 * DatabaseManager and redraws the list. It then logs a message built from a JSON body holding
 * timer_id and state.
 */
package com.belletro.adapter;

import android.view.View;

import com.belletro.data.TimerInfo;
import com.belletro.database.DatabaseManager;
import com.belletro.util.AppConstants;
import com.belletro.util.AppUtil;
import com.belletro.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SwitchTimerListener implements View.OnClickListener {
    final TimerAdapter adapter;
    final TimerInfo timer;

    SwitchTimerListener(TimerAdapter adapter, TimerInfo timer) {
        this.adapter = adapter;
        this.timer = timer;
    }

    @Override
    public void onClick(View view) {
        // Any state other than 0 counts as on: 0 becomes 1, and 1 or any other value becomes 0.
        if (this.timer.state == 0) {
            this.timer.state = 1;
        } else {
            this.timer.state = 0;
        }
        DatabaseManager.getInstance().updateTimer(this.timer);
        this.adapter.notifyDataSetChanged();
        JSONObject body = new JSONObject();
        try {
            body.put("timer_id", this.timer.timerId);
            body.put("state", this.timer.state);
            LogUtil.logInfo(AppUtil.buildMessage(7, AppConstants.currentHomeId, 2, AppUtil.buildActionJson(7, body)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
