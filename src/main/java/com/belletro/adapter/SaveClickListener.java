/*
 * Inserts the cameras checked in the add dialog, raises the update flag, reloads the grid and
 * closes the dialog. If listAdapter is null or nothing is checked, it only shows a toast and the
 * dialog stays open.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

import com.belletro.database.DatabaseManager;
import com.belletro.util.ToastUtil;
import com.belletro.util.AppUtil;

class SaveClickListener implements View.OnClickListener
{
    final CameraListAdapter adapter;
    final Dialog alertDialog;

    SaveClickListener(CameraListAdapter adapter, Dialog alertDialog)
    {
        this.adapter = adapter;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v)
    {
        if (adapter.listAdapter != null && adapter.listAdapter.getCheckedItems().size() != 0)
        {
            DatabaseManager.getInstance().insertFoscams(adapter.listAdapter.getCheckedItems());
            ToastUtil.showToast("已保存");

            AppUtil.setNeedUpdate(adapter.context, 501);
            adapter.reloadCameras();
            alertDialog.cancel();
        }
        else
        {
            ToastUtil.showToast("请选择设备！");
        }
    }
}
