/*
 * Validates the new username from the dialog and starts UsernameChangeTask on a new thread. The
 * result returns to the screen's handler under code 6, which stores the name and reconnects.
 */
package com.belletro.activity.camera;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belletro.util.ToastUtil;

/**
 * 这个类只用于修改用户名点击监听事件
 */
class UsernameChangeClickListener implements View.OnClickListener {
    final CameraEdit edit;
    final EditText nameField;
    final Dialog dialog;

    UsernameChangeClickListener(CameraEdit edit, EditText nameField, Dialog dialog) {
        this.edit = edit;
        this.nameField = nameField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The name is trimmed first, so an entry of only spaces counts as empty.
        String username = nameField.getText().toString().trim();
        if (username.equals("")) {
            ToastUtil.showToast("请输入用户名！");
            return;
        }
        // A name equal to the stored one is rejected before any camera call; the comparison is
        // case-sensitive.
        if (username.equals(edit.cameraInfo.username)) {
            ToastUtil.showToast("新旧用户名相同");
            return ;
        }

            /* 隐藏软键盘  */
        InputMethodManager imm = (InputMethodManager) edit.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
        // The dialog closes only after both checks pass; a failed check keeps it open for
        // correction.
        dialog.cancel();
        edit.loadingHelper.showLoading("设置中...");
        // 开始修改用户名
        new Thread(new UsernameChangeTask(this, username)).start();
    }
}
