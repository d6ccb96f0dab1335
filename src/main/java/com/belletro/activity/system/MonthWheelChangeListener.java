/*
 * Change handler for the month wheel that carries wrap-around into the wheel given at
 * construction: moving from index 11 to 0 scrolls it forward one step, and moving from 0 to 11
 * scrolls it back.
 */
package com.belletro.activity.system;

import com.belletro.view.wheelview.OnWheelChangedListener;
import com.belletro.view.wheelview.WheelView;

class MonthWheelChangeListener implements OnWheelChangedListener {
    AlarmOperation alarm;
    WheelView wheel;

    MonthWheelChangeListener(AlarmOperation alarm, WheelView wheel) {
        this.alarm = alarm;
        this.wheel = wheel;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (oldValue == 11 && newValue == 0) {
            // this.wheel is the stored wheel, not the month wheel passed in as the parameter.
            this.wheel.scroll(1, 500);
        }
        if (oldValue == 0 && newValue == 11) {
            this.wheel.scroll(-1, 500);
        }
    }
}
