package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final SetScene scene;
    final Dialog dialog;

    DialogCancelListener(SetScene scene, Dialog dialog) {
        this.scene = scene;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
