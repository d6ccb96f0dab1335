/*
 * Cancel handler for the save prompt: closes the dialog and leaves the edit screen without writing
 * the edited actions to the database.
 */
package com.belletro.activity.nouseless;

import android.app.Dialog;
import android.view.View;

class CancelSaveClickListener implements View.OnClickListener {
    final TimingSceneEidt activity;
    final Dialog dialog;

    CancelSaveClickListener(TimingSceneEidt activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.finish();
    }
}
