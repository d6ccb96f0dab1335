/*
 * OK handler for the save prompt: replaces the stored actions of the edited group with the
 * adapter's current list, flags an update, then closes the dialog and the screen.
 */
package com.belletro.activity.nouseless;

import android.app.Dialog;
import android.view.View;

import com.belletro.database.DatabaseManager;
import com.belletro.util.AppUtil;

class ConfirmSaveClickListener implements View.OnClickListener {
    final TimingSceneEidt activity;
    final Dialog dialog;

    ConfirmSaveClickListener(TimingSceneEidt activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DatabaseManager.getInstance().replaceTimerActions(activity.adapter.getTimers(), activity.timerInfo.timerId);
        // Flags code 501 through AppUtil.setNeedUpdate, and only after the database write has been
        // made.
        AppUtil.setNeedUpdate(activity.context, 501);
        dialog.cancel();
        // The dialog is cancelled first so it is not left showing on an activity that is
        // finishing.
        activity.finish();
    }
}
