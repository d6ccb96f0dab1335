/*
 * Cancel button of the scene delete dialog; it only dismisses the dialog and leaves the database
 * untouched.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

class SceneDialogCancelListener implements View.OnClickListener {
    final SceneAdapter adapter;
    final Dialog dialog;

    SceneDialogCancelListener(SceneAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View _view) {
        dialog.cancel();
    }
}
