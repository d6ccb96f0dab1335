/*
 * Background loader for AlarmOperation: type 0 fetches alarms by filter and type 1 fetches only
 * unread ones. It then marks them read and posts message 0 so the handler redraws dataList.
 */
package com.belletro.activity.system;

import com.belletro.database.DatabaseManager;

class AlarmLoadRunnable implements Runnable {
    AlarmOperation alarm;

    AlarmLoadRunnable(AlarmOperation alarm) {
        this.alarm = alarm;
    }

    public void run() {
        if (alarm.type == 0) {
            alarm.dataList = DatabaseManager.getInstance().getAlarmsByType(alarm.alarmFilter);
        } else if (alarm.type == 1) {
            alarm.dataList = DatabaseManager.getInstance().getUnreadAlarms(alarm.alarmFilter);
        }
        // Marking runs after the query, so type 1 still sees the alarms as unread; any other type
        // leaves dataList unchanged.
        DatabaseManager.getInstance().markAlarmsRead(alarm.alarmFilter);
        alarm.handler.sendEmptyMessage(0);
    }
}
