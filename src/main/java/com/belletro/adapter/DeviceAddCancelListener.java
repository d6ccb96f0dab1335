package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the add dialog without adding anything.
 */
class DeviceAddCancelListener implements View.OnClickListener {
    final DeviceAdapter3 adapter;
    final Dialog dialog;

    DeviceAddCancelListener(DeviceAdapter3 adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View _view) {
        dialog.cancel();
    }
}
