/*
 * Click handler that finishes the SetDevice activity when its view is clicked.
 */
package com.belletro.activity.system;

import android.view.View;

class SetDeviceFinishListener implements View.OnClickListener {
    final SetDevice device;

    SetDeviceFinishListener(SetDevice device) { this.device = device; }

    public void onClick(View v) { device.finish(); }
}
