/*
 * On confirm, opens the download dialog, which starts the download thread, and then cancels the
 * offer dialog.
 */
package com.belletro.util;

import android.app.Dialog;
import android.view.View;

class UpdateConfirmListener implements View.OnClickListener {
    final AppUpdater updater;

    final Dialog dialog;

    UpdateConfirmListener(AppUpdater updater, Dialog dialog) {
        super();
        this.updater = updater;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        updater.showDownloadDialog();
        dialog.cancel();
    }
}
