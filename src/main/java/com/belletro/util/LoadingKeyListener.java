/*
 * Dismisses the owning LoadingDialog's dialog on the first Back press and consumes it; repeats of
 * a held Back key and all other keys go on to default handling.
 */
package com.belletro.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoadingKeyListener implements DialogInterface.OnKeyListener {
    final LoadingDialog loadingDialog;

    LoadingKeyListener(LoadingDialog loadingdialog) {
        super();
        loadingDialog = loadingdialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consumed;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            loadingDialog.dialog.dismiss();
            consumed = true;
        } else {
            consumed = false;
        }
        return consumed;
    }
}
