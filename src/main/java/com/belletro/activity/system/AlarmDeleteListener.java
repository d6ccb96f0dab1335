/*
 * Confirm handler for an alarm delete dialog: it removes the alarms for the stored id, reloads the
 * list using that same id as the filter, redraws the AlarmOperation list and closes the dialog.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;

import com.belletro.database.DatabaseManager;

class AlarmDeleteListener implements View.OnClickListener {
    AlarmOperation alarm;
    int id;
    final Dialog dialog;

    AlarmDeleteListener(AlarmOperation alarm, int id, Dialog dialog) {
        this.alarm = alarm;
        this.id = id;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        DatabaseManager.getInstance().deleteAlarms(id);
        // The reload runs on the click thread, so the list is redrawn directly rather than through
        // the handler.
        alarm.dataList = DatabaseManager.getInstance().getAlarmsByType(id);
        alarm.refreshList(alarm.dataList);
        dialog.cancel();
    }
}
