/*
 * Handles the third button of the three-option dialog. It marks only that button as selected,
 * sends parameters 1 and 0 for the device through DeviceDialogs.sendDeviceParams, and closes the
 * dialog.
 */
package com.belletro.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belletro.data.DeviceInfo;

final class ZoomOutListener implements View.OnClickListener {
    final TextView zoomInView;
    final TextView zoomStopView;
    final TextView zoomOutView;
    final Context context;
    final DeviceInfo device;
    final Dialog dialog;

    ZoomOutListener(TextView zoomInView, TextView zoomStopView, TextView zoomOutView, Context context, DeviceInfo device, Dialog dialog) {
        this.zoomInView = zoomInView;
        this.zoomStopView = zoomStopView;
        this.zoomOutView = zoomOutView;
        this.context = context;
        this.device = device;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Clearing the other two buttons keeps exactly one option shown as selected.
        this.zoomInView.setSelected(false);
        this.zoomStopView.setSelected(false);
        this.zoomOutView.setSelected(true);
        DeviceDialogs.sendDeviceParams(this.context, this.device, 1, 0);
        this.dialog.cancel();
    }

}
