/*
 * Saves the username and password typed in the credentials dialog without logging in. An empty
 * username gets a toast and leaves the dialog open. Otherwise the CameraInfo is updated in place,
 * persisted with updateFoscam, and the soft keyboard is hidden before the dialog closes.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belletro.data.CameraInfo;
import com.belletro.database.DatabaseManager;
import com.belletro.util.ToastUtil;

class InitOkListener implements View.OnClickListener
{
    final CameraListAdapter adapter;
    final EditText userNameEdit;
    final EditText passwordEdit;
    final CameraInfo camera;
    final Dialog alertDialog;

    InitOkListener(CameraListAdapter adapter, EditText userNameEdit, EditText passwordEdit, CameraInfo camera, Dialog alertDialog)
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
        // 数据库修改
        String userName = userNameEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        // Only the username is checked, and an empty password is accepted.
        if (userName.equals(""))
        {
            ToastUtil.showToast("请输入用户名！");
        }
        else
        {
            // The CameraInfo given to showInitDialog is modified in place before it is persisted,
            // so anything holding that object sees the new credentials.
            camera.username = userName;
            camera.password = password;

            DatabaseManager.getInstance().updateFoscam(camera);
            InputMethodManager imm = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
            alertDialog.cancel();
        }
    }
}
