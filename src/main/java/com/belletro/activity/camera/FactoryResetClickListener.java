/*
 * On confirm, shows a loading view, starts FactoryResetTask on a new thread so the SDK call runs
 * off the UI thread, and closes the confirmation dialog.
 */
package com.belletro.activity.camera;

import android.app.Dialog;
import android.view.View;

/**
 * 恢复出厂设置点击监听事件
 */
class FactoryResetClickListener implements View.OnClickListener{
    final CameraEdit edit;
    final Dialog dialog;
    FactoryResetClickListener(CameraEdit edit, Dialog dialog) {
        this.edit = edit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        edit.loadingHelper.showLoading("设备正在重启");
        // The reset task's reply closes the loading view.
        new Thread(new FactoryResetTask(this)).start();
        dialog.cancel();
    }
}
