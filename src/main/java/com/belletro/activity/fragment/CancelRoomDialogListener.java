/*
 * Closes the room-name dialog on cancel, before any id is taken or the icon dialog opens for the
 * new Room.
 */
package com.belletro.activity.fragment;

import android.app.Dialog;
import android.view.View;

class CancelRoomDialogListener implements View.OnClickListener {
    final RoomFragment fragment;
    final Dialog dialog;

    CancelRoomDialogListener(RoomFragment roomFragment, Dialog dialog) {
        fragment = roomFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
