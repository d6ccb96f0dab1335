/*
 * Dismiss button that only closes the dialog; unlike LinkageCancelListener, it leaves
 * SetDeviceLinkage open.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;

class LinkageDismissListener implements View.OnClickListener {
    final SetDeviceLinkage linkage;
    final Dialog dialog;

    LinkageDismissListener(SetDeviceLinkage linkage, Dialog dialog) {
        this.linkage = linkage;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.cancel();
    }
}
