/*
 * Save button of SetDeviceLinkage: it stores the scenario, replaces its actions with linkage.items
 * and shows a toast. It then flags update code 501 through AppUtil.setNeedUpdate and closes both
 * the dialog and the screen.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;

import com.belletro.database.DatabaseManager;
import com.belletro.util.AppUtil;
import com.belletro.util.ToastUtil;

class LinkageSaveListener implements View.OnClickListener {
    final SetDeviceLinkage linkage;
    final Dialog dialog;

    LinkageSaveListener(SetDeviceLinkage linkage, Dialog dialog) {
        this.linkage = linkage;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        DatabaseManager.getInstance().saveScenario(linkage.sceneInfo);
        // Actions are written under sceneInfo.scenarioId as it stands after saveScenario returns.
        DatabaseManager.getInstance().replaceScenarioActions(linkage.items, linkage.sceneInfo.scenarioId);
        ToastUtil.showToast("已保存");
        AppUtil.setNeedUpdate(linkage.context, 501);
        dialog.cancel();
        linkage.finish();
    }
}
