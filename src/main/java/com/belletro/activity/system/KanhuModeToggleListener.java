/*
 * Click handler for the kanhuMode switch. If the mode is on, it sets the switch image to off,
 * clears the flag and cancels the safety reminder immediately. If the mode is off, it only opens
 * the time dialog, and the mode is turned on from there.
 */
package com.belletro.activity.system;

import android.view.View;

import com.belletro.smarthome.BaseApplication;
import com.belletro.smarthome.R;
import com.belletro.util.AppUtil;
import com.belletro.util.PrefsUtil;

class KanhuModeToggleListener implements View.OnClickListener {
    final SetSystemList activity;

    KanhuModeToggleListener(SetSystemList activity) { this.activity = activity; }

    public void onClick(View v) {
        if (AppUtil.isKanhuEnabled()) {
            activity.kanhuSwitch.setImageResource(R.drawable.switch_off);
            PrefsUtil.putBoolean("GPreferences", "kanhuMode", Boolean.valueOf(false));
            BaseApplication.getInstance().cancelSafetyReminder();
        } else {
            activity.showTimeDialog();
        }
    }
}
