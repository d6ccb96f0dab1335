/*
 * Handles selections in the time dialog's spinners. It tells them apart by view id and writes the
 * picked value into the matching systemTime field. Each value comes from the FosTimeUitl list at
 * the same position, so each spinner's entries must follow that list's order. Changing the date or
 * time format also redraws the shown time.
 */
package com.belletro.activity.camera;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belletro.smarthome.R;
import com.jallevan.sdk.util.FosTimeUitl;

/**
 * 时间设置点击监听事件
 */
class TimeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final CameraEdit edit;
    final TextView view;

    TimeSpinnerListener(CameraEdit edit, TextView view) {
        this.edit = edit;
        this.view = view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View itemView,
                               int position, long id) {


        // A spinner id not listed here matches no case and changes nothing.
        switch (parent.getId()) {
            //时区设置参数
            case R.id.SpinnerTimeZone:
                edit.systemTime.timeZone = (Integer) FosTimeUitl.getTimezoneValue().get(position);
                break;

            //服务器地址
            case R.id.SpinnerNtpServer:
                edit.systemTime.ntpServer = (String) FosTimeUitl.ntpserverList().get(position);
                break;

            //日期设置
            case R.id.SpinnerDateFormat:
                edit.systemTime.dateFormat = (Integer) FosTimeUitl.dateFormateValue().get(position);
                // Year, month, day, hour, minute and second are joined as six dash-separated
                // numbers without zero padding, the form parseDateTime reads, and the result is
                // formatted again with the new date format.
                long time1 = edit.parseDateTime(edit.systemTime.year + "-" + edit.systemTime.mon + "-" + edit.systemTime.day + "-" + edit.systemTime.hour + "-" + edit.systemTime.minute + "-" + edit.systemTime.sec);
                view.setText(edit.formatSystemTime(time1));
                break;

            //夏令时
            case R.id.SpinnerIsDst:
                edit.systemTime.dst = (Integer) FosTimeUitl.dstList().get(position);
                break;

            //时间格式
            case R.id.SpinnerTimeFormat:
                edit.systemTime.timeFormat = (Integer) FosTimeUitl.timeFormateValue().get(position);
                // This is the same rebuild as for the date format, so the label follows the new
                // time format.
                long time2 = edit.parseDateTime(edit.systemTime.year + "-" + edit.systemTime.mon + "-" + edit.systemTime.day + "-" + edit.systemTime.hour + "-" + edit.systemTime.minute + "-" + edit.systemTime.sec);
                view.setText(edit.formatSystemTime(time2));
                break;
        }

    }

    /**
     * Clearing a selection leaves systemTime as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
