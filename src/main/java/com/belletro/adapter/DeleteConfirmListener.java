/*
 * Confirms a deletion from showDeleteDialog. It removes the camera's database record and cached
 * snapshot, reloads the grid, raises the same setNeedUpdate flag that SaveClickListener raises,
 * and closes the dialog.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

import com.belletro.data.CameraInfo;
import com.belletro.database.DatabaseManager;
import com.belletro.util.FileUtil;
import com.belletro.util.ToastUtil;
import com.belletro.util.AppUtil;

class DeleteConfirmListener implements View.OnClickListener
{
    final CameraListAdapter adapter;
    final CameraInfo camera;
    final Dialog alertDialog;

    DeleteConfirmListener(CameraListAdapter adapter, CameraInfo camera, Dialog alertDialog)
    {
        this.adapter = adapter;
        this.camera = camera;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v)
    {
        // 根据uid和mac删除
        DatabaseManager.getInstance().deleteFoscam(camera.uid, camera.mac);

        // 本地缓存图片删除
        String path = adapter.cameraDir + "foscam_" + camera.mac + "_" + camera.uid + ".png";
        FileUtil.deleteFile(path);

        // The reload happens after the database delete so the rebuilt list no longer contains the
        // camera.
        adapter.reloadCameras();
        ToastUtil.showToast("已删除");
        AppUtil.setNeedUpdate(adapter.context, 501);
        alertDialog.cancel();
    }
}
