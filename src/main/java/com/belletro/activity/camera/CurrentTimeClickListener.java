/*
 * Fills the time dialog with the phone's current time. The text view gets the display form, and
 * each field of the screen's systemTime gets the matching number.
 */
package com.belletro.activity.camera;

import android.view.View;
import android.widget.TextView;

/**
 * 点击获取当前时间
 */
class CurrentTimeClickListener implements View.OnClickListener {
    final CameraEdit edit;
    final TextView view;

    CurrentTimeClickListener(CameraEdit edit, TextView view) {
        this.edit = edit;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // One timestamp feeds both the label and the six fields, so they cannot disagree across a
        // second boundary.
        long time = System.currentTimeMillis();
        view.setText(edit.formatSystemTime(time));
        // formatDateTime gives six dash-separated numbers in year-mon-day-hour-min-sec order.
        String[] dateList = edit.formatDateTime(time).split("-");
        edit.systemTime.year = Integer.parseInt(dateList[0]);
        edit.systemTime.mon = Integer.parseInt(dateList[1]);
        edit.systemTime.day = Integer.parseInt(dateList[2]);
        edit.systemTime.hour = Integer.parseInt(dateList[3]);
        edit.systemTime.minute = Integer.parseInt(dateList[4]);
        edit.systemTime.sec = Integer.parseInt(dateList[5]);
    }

}
