/*
 * Handles the save button of the scene dialog: it saves the scene, shows a toast, passes code 501
 * to AppUtil.setNeedUpdate, closes the dialog and then finishes the scene screen.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;

import com.belletro.util.AppUtil;
import com.belletro.util.ToastUtil;

class SaveSceneListener implements View.OnClickListener {
    final SetScene scene;
    final Dialog dialog;

    SaveSceneListener(SetScene scene, Dialog dialog) {
        this.scene = scene;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        scene.saveScene();
        ToastUtil.showToast("已保存");
        AppUtil.setNeedUpdate(scene.context, 501);
        dialog.cancel();
        scene.finish();
    }
}
