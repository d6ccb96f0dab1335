/*
 * Reloads AlarmOperation.dataList for the current filter, then posts message 0 so the handler
 * redraws it, without marking anything read.
 */
package com.belletro.activity.system;

import com.belletro.database.DatabaseManager;

class AlarmReloadRunnable implements Runnable {
    AlarmOperation alarm;

    AlarmReloadRunnable(AlarmOperation alarm) {
        this.alarm = alarm;
    }

    public void run() {
        alarm.dataList = DatabaseManager.getInstance().getAlarmsByType(alarm.alarmFilter);
        alarm.handler.sendEmptyMessage(0);
    }
}
