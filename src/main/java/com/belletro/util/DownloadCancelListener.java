/*
 * Closes the download dialog and raises the updater's cancelled flag, which the download thread
 * checks after each written chunk.
 */
package com.belletro.util;

import android.app.Dialog;
import android.view.View;

class DownloadCancelListener implements View.OnClickListener {
    final AppUpdater updater;

    final Dialog dialog;

    DownloadCancelListener(AppUpdater updater, Dialog dialog) {
        super();
        this.updater = updater;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        updater.cancelled = true;
    }
}
