/*
 * Tries a login with the credentials typed in the dialog, unless ClientService.connectType is 2,
 * where it only shows a toast asking to operate on the local network. The typed values are written
 * into the CameraInfo, and the shared loading dialog is shown. FosCameraUtil.CreateAndLogin
 * receives adapter.handler, so the outcome reaches CameraHandler, which closes that loading dialog
 * and then either opens CameraEdit or reopens the credentials dialog.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belletro.data.CameraInfo;
import com.belletro.service.ClientService;
import com.jallevan.sdk.util.FosCameraUtil;
import com.belletro.util.ToastUtil;

class MoreLoginListener implements View.OnClickListener
{
    final CameraListAdapter adapter;
    final EditText userNameEdit;
    final EditText passwordEdit;
    final CameraInfo camera;
    final Dialog alertDialog;

    MoreLoginListener(CameraListAdapter adapter, EditText userNameEdit, EditText passwordEdit, CameraInfo camera, Dialog alertDialog)
    {
        this.adapter = adapter;
        this.userNameEdit = userNameEdit;
        this.passwordEdit = passwordEdit;
        this.camera = camera;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v)
    {
        if (ClientService.connectType == 2)
        {
            ToastUtil.showToast("请在局域网中操作");
        }
        else
        {
            String userName = userNameEdit.getText().toString();
            String password = passwordEdit.getText().toString();

            // Unlike InitOkListener, this neither checks for an empty username nor writes to the
            // database. CameraHandler's success branch calls updateFoscam on the CameraInfo
            // carried by the message.
            camera.username = userName;
            camera.password = password;

            // 显示连接进度
            adapter.loadingDialog.showLoading("正在连接摄像头...");
            FosCameraUtil.CreateAndLogin(adapter.context, 1, camera, adapter.handler);

            InputMethodManager imm = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
            alertDialog.cancel();
        }
    }
}
