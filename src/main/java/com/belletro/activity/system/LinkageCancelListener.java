/*
 * Cancel button for SetDeviceLinkage: it closes the dialog and then finishes the screen without
 * calling any save.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;

class LinkageCancelListener implements View.OnClickListener {
    final SetDeviceLinkage linkage;
    final Dialog dialog;

    LinkageCancelListener(SetDeviceLinkage linkage, Dialog dialog) {
        this.linkage = linkage;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.cancel();
        linkage.finish();
    }
}
