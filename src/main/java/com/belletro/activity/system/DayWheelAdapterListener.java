/*
 * Scroll-finish handler for the date wheels. Once a wheel settles, it asks
 * AlarmOperation.getMonthCode for the month at the current year and month indices, then rebuilds
 * the day wheel with that month's day count.
 */
package com.belletro.activity.system;

import com.belletro.view.wheelview.NumericWheelAdapter;
import com.belletro.view.wheelview.OnWheelScrollListener;
import com.belletro.view.wheelview.WheelView;

class DayWheelAdapterListener implements OnWheelScrollListener {
    AlarmOperation alarm;
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;

    DayWheelAdapterListener(AlarmOperation alarm, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
        this.alarm = alarm;
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Both arguments are raw wheel indices, not the year and month values shown to the user.
        int monthCode = alarm.getMonthCode(yearWheel.getCurrentItem(), monthWheel.getCurrentItem());
        // Codes: 0 means 29 days, 1 means 28, 2 means 31, 3 means 30; any other code keeps the old
        // adapter.
        switch (monthCode) {
            case 0:
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                break;
            case 1:
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                break;
            case 2:
                dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                break;
            case 3:
                dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                break;
        }
        // Re-applies the current index so the wheel redraws against the adapter just set; a code
        // outside 0 to 3 leaves the old adapter in place.
        dayWheel.setCurrentItem(dayWheel.getCurrentItem());
    }
}
