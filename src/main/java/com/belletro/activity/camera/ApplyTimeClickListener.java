/*
 * Copies a DevSystemTime into the edit screen's systemTime field when clicked, then closes the
 * dialog; no camera call is made.
 */
package com.belletro.activity.camera;

import android.app.Dialog;
import android.view.View;

import com.daltavia.sdk.DevSystemTime;

/**
 *应用当前获取系统时间的点击监听事件
 */
class ApplyTimeClickListener implements View.OnClickListener {
    final CameraEdit edit;
    final DevSystemTime time;
    final Dialog dialog;

    ApplyTimeClickListener(CameraEdit edit, DevSystemTime time, Dialog dialog) {
        this.edit = edit;
        this.time = time;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The reference is shared, not copied, so later edits to systemTime also change the object
        // held in time.
        edit.systemTime = time;
        dialog.cancel();
    }
}
