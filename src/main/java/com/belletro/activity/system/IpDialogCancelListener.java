/*
 * Cancel button of the IP dialog on SetSystemList: it only closes the dialog and writes no
 * preference.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;

class IpDialogCancelListener implements View.OnClickListener {
    final SetSystemList activity;
    final Dialog dialog;

    IpDialogCancelListener(SetSystemList activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.cancel();
    }
}
