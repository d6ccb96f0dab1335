/*
 * Change handler for the day wheel that carries wrap-around into the month wheel. When the day
 * index jumps from the month's last day to the first, the month wheel scrolls forward one step,
 * and the reverse jump scrolls it back.
 */
package com.belletro.activity.system;

import com.belletro.view.wheelview.OnWheelChangedListener;
import com.belletro.view.wheelview.WheelView;

class DayWheelAdjustListener implements OnWheelChangedListener {
    AlarmOperation alarm;
    WheelView yearWheel;
    WheelView monthWheel;

    DayWheelAdjustListener(AlarmOperation alarm, WheelView yearWheel, WheelView monthWheel) {
        this.alarm = alarm;
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // max is the index of the month's last day; wrapping past it moves the month wheel
        int max = 28;
        // Only indices 0 and 27 to 30 can be a first or last day, so any other change skips the
        // month lookup.
        if (newValue == 0 || newValue == 27 || newValue == 28 || newValue == 29 || newValue == 30) {
            switch (alarm.getMonthCode(yearWheel.getCurrentItem(), monthWheel.getCurrentItem())) {
                // Code 0 keeps max at 28, the last index of a 29-day month.
                case 0:
                    break;
                case 1:
                    max = 27;
                    break;
                case 2:
                    max = 30;
                    break;
                case 3:
                    max = 29;
                    break;
                default:
                    max = newValue;
                    break;
            }
            // Example: in a 31-day month (code 2, max 30), moving from 30 to 0 scrolls the month
            // wheel by +1, and moving from 0 to 30 scrolls it by -1.
            if (oldValue == max && newValue == 0) {
                monthWheel.scroll(1, 500);
            }
            if (oldValue == 0 && newValue == max) {
                monthWheel.scroll(-1, 500);
            }
        }
    }
}
