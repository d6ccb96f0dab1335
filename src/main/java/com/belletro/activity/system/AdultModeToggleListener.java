/*
 * Flips the adult-mode flag stored under "GPreferences" when its view is clicked, and swaps the
 * switch image on the owning SetSystemList to match. The first time the mode is turned on, it also
 * opens the password-change dialog.
 */
package com.belletro.activity.system;

import android.view.View;

import com.belletro.smarthome.R;
import com.belletro.util.AppConstants;
import com.belletro.util.AppUtil;
import com.belletro.util.PrefsUtil;

class AdultModeToggleListener implements View.OnClickListener {
    final SetSystemList activity;

    AdultModeToggleListener(SetSystemList activity) { this.activity = activity; }

    public void onClick(View v) {
        if (AppUtil.isAdultMode()) {
            activity.adultSwitch.setImageResource(R.drawable.switch_off);
            PrefsUtil.putBoolean("GPreferences", "adultMode", Boolean.valueOf(false));
        } else {
            activity.adultSwitch.setImageResource(R.drawable.switch_on);
            PrefsUtil.putBoolean("GPreferences", "adultMode", Boolean.valueOf(true));
            // The started flag is set only after the dialog is shown, so the dialog appears on the
            // first switch-on and never again.
            if (!PrefsUtil.getBoolean("GPreferences", AppConstants.ADULT_MODE_STARTED_KEY)) {
                activity.showChangePasswordDialog();
                PrefsUtil.putBoolean("GPreferences", AppConstants.ADULT_MODE_STARTED_KEY, Boolean.valueOf(true));
            }
        }
    }
}
