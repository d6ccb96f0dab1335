/*
 * Click handler for the cancel button of TimerAdapter's rename dialog; it cancels the dialog
 * without reading the typed name or saving anything.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

class CancelRenameListener implements View.OnClickListener {
    final TimerAdapter adapter;
    final Dialog dialog;

    CancelRenameListener(TimerAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
