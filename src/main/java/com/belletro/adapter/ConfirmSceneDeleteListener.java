/*
 * Confirm handler of TimerSceneAdapter's delete dialog: it removes the row at the position
 * captured when the dialog opened, redraws the list and closes the dialog.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

class ConfirmSceneDeleteListener implements View.OnClickListener {
    final TimerSceneAdapter adapter;
    final int position;
    final Dialog dialog;

    ConfirmSceneDeleteListener(TimerSceneAdapter adapter, int position, Dialog dialog) {
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only the in-memory list changes; nothing is written to DatabaseManager here.
        this.adapter.timers.remove(this.position);
        this.adapter.notifyDataSetChanged();
        this.dialog.cancel();
    }
}
