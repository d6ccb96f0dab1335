/*
 * Confirm button of the scene delete dialog. It deletes the scene and its actions from the
 * database by scenarioId and shows a toast. It then records the code 501 through
 * AppUtil.setNeedUpdate, calls refresh so the grid reads the scenes again without this one, and
 * closes the dialog.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

import com.belletro.data.Scene;
import com.belletro.database.DatabaseManager;
import com.belletro.util.AppUtil;
import com.belletro.util.ToastUtil;

class SceneDeleteConfirmListener implements View.OnClickListener {
    final SceneAdapter adapter;
    final Scene scene;
    final Dialog dialog;

    SceneDeleteConfirmListener(SceneAdapter adapter, Scene scene, Dialog dialog) {
        this.adapter = adapter;
        this.scene = scene;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View _view) {
        DatabaseManager.getInstance().deleteScenarioAndActions(scene.scenarioId);
        ToastUtil.showToast("已删除");
        AppUtil.setNeedUpdate(adapter.context, 501);
        adapter.refresh();
        dialog.cancel();
    }
}
