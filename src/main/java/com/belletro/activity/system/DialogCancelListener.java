package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;

import com.belletro.util.DrawableResources;

/**
 * Cancel button of the background dialog. Leaves bgId and the modified flag untouched.
 */
class DialogCancelListener implements View.OnClickListener {
    final SetScene scene;
    final Dialog dialog;

    DialogCancelListener(SetScene scene, Dialog dialog) {
        this.scene = scene;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Puts the stored background back in place of the last preview.
        DrawableResources.setShapeBackground(scene.itemContext, scene.scene.bgId);
        dialog.cancel();
    }
}
