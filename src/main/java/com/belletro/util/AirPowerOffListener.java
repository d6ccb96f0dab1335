/*
 * When the air dialog's off button is clicked, sends the frame from ModeCodec.formatDisplayAt with
 * 0, built from the dialog's shared state as it stands at click time.
 */
package com.belletro.util;

import android.content.Context;

import com.belletro.data.DeviceInfo;
import com.belletro.data.IntTriple;
import com.belletro.util.ircode.ModeCodec;

final class AirPowerOffListener implements android.view.View.OnClickListener {
    final Context context;
    final DeviceInfo device;
    final IntTriple state;

    AirPowerOffListener(Context context, DeviceInfo device, IntTriple state) {
        this.context = context;
        this.device = device;
        this.state = state;
    }

    @Override
    public void onClick(android.view.View view) {
        DeviceDialogs.sendDeviceData(context, device, ModeCodec.formatDisplayAt(0, state));
    }
}
