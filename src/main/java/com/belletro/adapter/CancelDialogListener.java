/*
 * Click handler for the cancel button of TimerAdapter's delete dialog; it only cancels the dialog
 * and leaves the timer and the list untouched.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final TimerAdapter adapter;
    final Dialog dialog;

    CancelDialogListener(TimerAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
