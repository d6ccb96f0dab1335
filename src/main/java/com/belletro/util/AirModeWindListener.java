/*
 * One click listener serves all mode and fan-speed buttons of the air-conditioner dialog. A mode
 * button loads the state last saved for that mode and sends a temperature frame. A fan button sets
 * the speed and sends a wind frame. After either, the state is saved, the views and seek bar are
 * redrawn, and the result is copied into the IntTriple that the dialog's other listeners share.
 */
package com.belletro.util;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belletro.data.DeviceInfo;
import com.belletro.data.IntTriple;
import com.belletro.smarthome.R;
import com.belletro.util.ircode.ModeCodec;

final class AirModeWindListener implements android.view.View.OnClickListener {
    final IntTriple state;
    final Context context;
    final DeviceInfo device;
    final TextView windView;
    final TextView modeView;
    final TextView tempView;
    final SeekBar seekBar;

    AirModeWindListener(IntTriple state, Context context, DeviceInfo device, TextView windView, TextView modeView, TextView tempView, SeekBar seekBar) {
        this.state = state;
        this.context = context;
        this.device = device;
        this.windView = windView;
        this.modeView = modeView;
        this.tempView = tempView;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(android.view.View view) {
        IntTriple current = this.state;
        switch (view.getId()) {
            case R.id.btn_mode_1: {
                // Loads the saved state for mode 1 instead of editing the shared one, so that
                // mode's last temperature and fan speed come back.
                current = ModeCodec.loadMode1();
                current.first = 1;
                DeviceDialogs.sendDeviceData(context, device, ModeCodec.formatTempFrame(current));
                break;
            }
            case R.id.btn_mode_2: {
                current = ModeCodec.loadMode2();
                current.first = 2;
                DeviceDialogs.sendDeviceData(context, device, ModeCodec.formatTempFrame(current));
                break;
            }
            case R.id.btn_mode_3: {
                current = ModeCodec.loadMode3();
                current.first = 3;
                DeviceDialogs.sendDeviceData(context, device, ModeCodec.formatTempFrame(current));
                break;
            }
            case R.id.btn_mode_4: {
                current = ModeCodec.loadMode4();
                current.first = 4;
                DeviceDialogs.sendDeviceData(context, device, ModeCodec.formatTempFrame(current));
                break;
            }
            case R.id.btn_mode_5: {
                // In the special mode the shared state, mode included, is sent unchanged.
                if (!ModeCodec.isSpecialMode()) {
                    current = ModeCodec.loadMode5();
                    current.first = 5;
                }
                DeviceDialogs.sendDeviceData(context, device, ModeCodec.formatTempFrame(current));
                break;
            }
            case R.id.btn_wind_1: {
                current.third = 1;
                DeviceDialogs.sendDeviceData(context, device, ModeCodec.formatWindFrame(current));
                break;
            }
            case R.id.btn_wind_2: {
                current.third = 2;
                DeviceDialogs.sendDeviceData(context, device, ModeCodec.formatWindFrame(current));
                break;
            }
            case R.id.btn_wind_3: {
                current.third = 3;
                DeviceDialogs.sendDeviceData(context, device, ModeCodec.formatWindFrame(current));
                break;
            }
        }
        // This also runs for an id that matches no case: nothing is sent, but the state is saved
        // and the views are redrawn.
        DeviceDialogs.dispatchAirState(current);
        DeviceDialogs.setWindText(this.windView, current.third);
        DeviceDialogs.setModeText(this.modeView, current.first);
        this.tempView.setText(current.second + "℃");
        // Bar progress 0..14 stands for 16..30 degrees, so 24 degrees gives progress 8.
        this.seekBar.setProgress(current.second - 16);
        // Copying field by field keeps the object the other listeners hold, so a loaded mode state
        // reaches them. For fan buttons, current is already that object.
        this.state.second = current.second;
        this.state.third = current.third;
        this.state.first = current.first;
    }
}
