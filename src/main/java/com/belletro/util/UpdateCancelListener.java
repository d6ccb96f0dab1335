/*
 * Declining only cancels the offer dialog and starts no download, so promptUpdate can show the
 * offer again later.
 */
package com.belletro.util;

import android.app.Dialog;
import android.view.View;

class UpdateCancelListener implements View.OnClickListener {
    final AppUpdater updater;

    final Dialog dialog;

    UpdateCancelListener(AppUpdater updater, Dialog dialog) {
        super();
        this.updater = updater;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
