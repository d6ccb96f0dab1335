package com.belletro.activity.system;

import com.belletro.database.DatabaseManager;
import com.belletro.util.LogUtil;

/**
 * Queries alarms in [rangeStart, rangeEnd] for the filter.
 */
class AlarmSaveRunnable implements Runnable {
    AlarmOperation alarm;

    AlarmSaveRunnable(AlarmOperation alarm) {
        this.alarm = alarm;
    }

    public void run() {
        LogUtil.logError("a:" + alarm.rangeStart);
        LogUtil.logError("b:" + alarm.rangeEnd);
        alarm.dataList = DatabaseManager.getInstance().getAlarms(alarm.rangeStart, alarm.rangeEnd, alarm.alarmFilter);
        alarm.handler.sendEmptyMessage(0);
        // The range is reset to 0 after the query, so each search needs a new range.
        alarm.rangeStart = 0L;
        alarm.rangeEnd = 0L;
    }
}
