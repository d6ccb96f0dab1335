/*
 * Confirms the time dialog: shows a loading view, starts SystemTimeSetTask on a new thread and
 * closes the dialog. It keeps the original time so a failed set can restore it.
 */
package com.belletro.activity.camera;

import android.app.Dialog;
import android.view.View;

import com.daltavia.sdk.DevSystemTime;

class TimeSetClickListener implements View.OnClickListener{
    final CameraEdit edit;
    final DevSystemTime time;
    final Dialog dialog;

    TimeSetClickListener(CameraEdit edit, DevSystemTime time, Dialog dialog) {
        this.edit = edit;
        this.time = time;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        edit.loadingHelper.showLoading("设置中...");
        // 开始时间设置
        new Thread(new SystemTimeSetTask(this)).start();
        dialog.cancel();
    }
}
