package com.belletro.activity.system;

import com.belletro.database.DatabaseManager;
import com.belletro.util.LogUtil;

/**
 * Queries alarms in [rangeStart, rangeEnd] for the filter.
 */
class AlarmRangeLoadRunnable implements Runnable {
    AlarmOperation alarm;

    AlarmRangeLoadRunnable(AlarmOperation alarm) {
        this.alarm = alarm;
    }

    /**
     * The query runs on whichever thread calls run(); message 0 then tells the handler that
     * dataList was replaced.
     */
    public void run() {
        LogUtil.logError("a:" + alarm.startTime);
        LogUtil.logError("b:" + alarm.endTime);
        alarm.dataList = DatabaseManager.getInstance().getAlarms(alarm.startTime, alarm.endTime, alarm.alarmFilter);
        // The range is reset to 0 after the query, so each search needs a new range; this is done
        // before the result is handed on, so a range set by the screen after it is kept.
        alarm.startTime = 0L;
        alarm.endTime = 0L;
        alarm.handler.sendEmptyMessage(0);
    }
}
