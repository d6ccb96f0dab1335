/*
 * Closes the icon dialog on cancel. The Room already holds a name and id, but the background
 * dialog never opens for it.
 */
package com.belletro.activity.fragment;

import android.app.Dialog;
import android.view.View;

class CancelIconDialogListener implements View.OnClickListener {
    final RoomFragment fragment;
    final Dialog dialog;

    CancelIconDialogListener(RoomFragment roomFragment, Dialog dialog) {
        fragment = roomFragment;
        this.dialog  = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();

    }
}
