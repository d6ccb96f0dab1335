/*
 * Confirm handler for the AlarmOperation date-picker dialog: mode 0 writes the chosen date into
 * the start field and mode 1 into the end field. Both fields are then parsed back with the shared
 * sdf, and if start is not before end, the other field moves one day away so the range stays
 * non-empty. The dialog closes in every case, including after a parse failure.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;

import com.belletro.view.wheelview.WheelView;

import java.text.ParseException;
import java.util.Date;

class DateRangeConfirmListener implements View.OnClickListener {
    final AlarmOperation alarmOperation;
    final int mode;
    final WheelView yearWheel;
    final WheelView monthWheel;
    final WheelView dayWheel;
    final Dialog dialog;

    DateRangeConfirmListener(AlarmOperation alarmOperation, int mode, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel, Dialog dialog) {
        this.alarmOperation = alarmOperation;
        this.mode = mode;
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (this.mode == 0) {
            // Wheel indices are zero-based offsets: year is index plus 1970, while month and day
            // are index plus 1, so index 0 on each wheel gives 1970, 1, 1.
            alarmOperation.preTimeView.setText(alarmOperation.formatDate(yearWheel.getCurrentItem() + 1970, monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1));
            try {
                Date startDate = alarmOperation.sdf.parse(alarmOperation.preTimeView.getText().toString());
                long startMillis = startDate.getTime();
                Date endDate = alarmOperation.sdf.parse(alarmOperation.afterTimeView.getText().toString());
                long endMillis = endDate.getTime();
                // 86400000 ms is one day, so a start at or after the end pushes the end to start
                // plus one day; for example, a start at midnight of day 10 sets the end to
                // midnight of day 11.
                if (startMillis >= endMillis) {
                    alarmOperation.afterTimeView.setText(alarmOperation.sdf.format(new Date(startMillis + 86400000L)));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (this.mode == 1) {
            alarmOperation.afterTimeView.setText(alarmOperation.formatDate(yearWheel.getCurrentItem() + 1970, monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1));
            try {
                Date startDate = alarmOperation.sdf.parse(alarmOperation.preTimeView.getText().toString());
                long startMillis = startDate.getTime();
                Date endDate = alarmOperation.sdf.parse(alarmOperation.afterTimeView.getText().toString());
                long endMillis = endDate.getTime();
                // Mirror of mode 0: the start is pulled back to one day before the new end.
                if (startMillis >= endMillis) {
                    alarmOperation.preTimeView.setText(alarmOperation.sdf.format(new Date(endMillis - 86400000L)));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        dialog.cancel();
    }
}
