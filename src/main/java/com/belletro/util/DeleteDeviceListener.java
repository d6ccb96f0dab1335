/*
 * Confirms the delete-device dialog. If the room is unassigned, the button only closes the dialog,
 * which matches the refusal message that dialog shows. Otherwise the device's room is cleared in
 * the database by its ieeeId and epId. The adapter then reloads, a toast confirms, an update flag
 * is set and the dialog closes.
 */
package com.belletro.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belletro.adapter.DeviceAdapter;
import com.belletro.data.DeviceInfo;
import com.belletro.data.Room;
import com.belletro.database.DatabaseManager;

final class DeleteDeviceListener implements View.OnClickListener {
    final Room room;
    final Dialog dialog;
    final DeviceInfo device;
    final DeviceAdapter callback;
    final Context context;

    DeleteDeviceListener(Room room, Dialog dialog, DeviceInfo device, DeviceAdapter callback, Context context) {
        this.room = room;
        this.dialog = dialog;
        this.device = device;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (DeviceDialogs.isUnassigned(this.room)) {
            this.dialog.cancel();
        } else {
            DatabaseManager.getInstance().clearDeviceRoom(this.device.ieeeId, this.device.epId);
            this.callback.reload();
            ToastUtil.showToast("已删除");
            AppUtil.setNeedUpdate(this.context, 501);
            this.dialog.cancel();
        }
    }

}
