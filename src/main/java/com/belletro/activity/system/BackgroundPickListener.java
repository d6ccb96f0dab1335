/*
 * Confirms the background chosen in the picker dialog. It copies the adapter's selected position
 * into the edited scene's bgId, flags the scene as modified and closes the dialog.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;

import com.belletro.adapter.BackgroundAdapter;
import com.belletro.util.ToastUtil;

class BackgroundPickListener implements View.OnClickListener {
    final SetScene scene;
    final BackgroundAdapter selector;
    final Dialog dialog;

    BackgroundPickListener(SetScene scene, BackgroundAdapter selector, Dialog dialog) {
        this.scene = scene;
        this.selector = selector;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A selection of -1 means nothing is picked, so only a prompt is shown and the dialog
        // stays open.
        if (selector.getSelected() == -1) {
            ToastUtil.showToast("请选择背景！");
            return;
        }
        scene.scene.bgId = selector.getSelected();
        scene.modified = true;
        dialog.cancel();
    }
}
