/*
 * Closes the background dialog on cancel. The Room built by the earlier dialogs never reaches
 * insertRoom, so no room is added.
 */
package com.belletro.activity.fragment;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final RoomFragment fragment;
    final Dialog dialog;

    CancelDialogListener(RoomFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog  = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
