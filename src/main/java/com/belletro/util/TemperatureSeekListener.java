/*
 * Drives the air dialog's temperature seek bar. While the user drags, only the label changes. On
 * release, the new temperature is written into the shared state, a frame is sent and the state is
 * saved.
 */
package com.belletro.util;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belletro.data.DeviceInfo;
import com.belletro.data.IntTriple;
import com.belletro.util.ircode.ModeCodec;

final class TemperatureSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TextView tempView;
    final IntTriple state;
    final Context context;
    final DeviceInfo device;

    TemperatureSeekListener(TextView tempView, IntTriple state, Context context, DeviceInfo device) {
        this.tempView = tempView;
        this.state = state;
        this.context = context;
        this.device = device;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        tempView.setText((progress + 16) + "℃");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // The old temperature is kept because the frame is built from it and the updated state.
        // For example, progress 10 becomes 26 degrees.
        int previous = state.second;
        state.second = bar.getProgress() + 16;
        DeviceDialogs.sendDeviceData(context, device, ModeCodec.formatDisplay(previous, this.state));
        DeviceDialogs.dispatchAirState(this.state);
    }
}
