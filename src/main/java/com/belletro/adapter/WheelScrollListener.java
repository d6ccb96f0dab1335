/*
 * Change listener that showTimePicker puts on the minute wheel. view is the hour wheel, which it
 * scrolls one item forward on a 59 to 0 wrap and one item back on 0 to 59, passing 500 as the
 * second argument.
 */
package com.belletro.adapter;

import com.belletro.view.wheelview.OnWheelChangedListener;
import com.belletro.view.wheelview.WheelView;

class WheelScrollListener implements OnWheelChangedListener {
    final TimerSceneAdapter adapter;
    final WheelView view;

    WheelScrollListener(TimerSceneAdapter adapter, WheelView view) {
        this.adapter = adapter;
        this.view = view;
    }

    // 分钟轮越过整点时，带动小时轮前后滚动一格
    @Override
    public void onWheelScrolled(WheelView wheelView, int oldIndex, int newIndex) {
        if (oldIndex == 59 && newIndex == 0) {
            this.view.scroll(1, 500);
        }
        if (oldIndex == 0 && newIndex == 59) {
            this.view.scroll(-1, 500);
        }
    }
}
