/*
 * Validates the password change dialog. If every check passes, it hides the keyboard, closes the
 * dialog, shows a loading view and starts PasswordChangeTask on a new thread. The result comes
 * back through the screen's handler under code 7.
 */
package com.belletro.activity.camera;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belletro.util.ToastUtil;

/**
 * 密码修改点击监听事件
 */
class PasswordChangeClickListener implements View.OnClickListener {
    final CameraEdit edit;
    final EditText oldPasswordField;
    final EditText newPasswordField;
    final EditText confirmPasswordField;
    final Dialog dialog;

    PasswordChangeClickListener(CameraEdit edit, EditText oldPasswordField, EditText newPasswordField, EditText confirmPasswordField, Dialog dialog) {
        this.edit = edit;
        this.oldPasswordField = oldPasswordField;
        this.newPasswordField = newPasswordField;
        this.confirmPasswordField = confirmPasswordField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // All three entries are trimmed, so leading or trailing spaces never become part of a
        // password.
        String oldPwd = oldPasswordField.getText().toString().trim();
        String newPwd = newPasswordField.getText().toString().trim();
        String confirmPwd = confirmPasswordField.getText().toString().trim();
        // The old entry is checked against the locally stored password, not the camera. For
        // example, if the stored password is empty, a blank old entry passes.
        if (!oldPwd.equals(edit.cameraInfo.password)) {
            ToastUtil.showToast("原始密码错误！");
            return;
        }
        if (newPwd.equals("")) {
            ToastUtil.showToast("请输入新密码！");
            return;
        }
        // Checks run in order. The first failure shows one toast and returns, leaving the dialog
        // open.
        if (confirmPwd.equals("")) {
            ToastUtil.showToast("请输入密码！");
            return;
        }
        // oldPwd already equals the stored password here, so this rejects a change to the same
        // value.
        if (oldPwd.equals(newPwd)) {
            ToastUtil.showToast("新旧密码相同");
            return ;
        }
        if (!newPwd.equals(confirmPwd)) {
            ToastUtil.showToast("两次密码不一致");
            return ;
        }
        /* 隐藏软键盘  */
        InputMethodManager imm = (InputMethodManager) edit.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the dialog closes, while the field's window token still
        // belongs to a showing window.
        imm.hideSoftInputFromWindow(oldPasswordField.getWindowToken(), 0);
        dialog.cancel();
        edit.loadingHelper.showLoading("设置中...");
        // 开始修改密码
        new Thread(new PasswordChangeTask(this, oldPwd, newPwd)).start();
    }
}
