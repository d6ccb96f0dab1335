/*
 * Handles clicks on the login screen's remember check box: the box is forced unchecked while the
 * user name or password is blank, and the autologin preference is cleared whenever the box ends up
 * unchecked.
 */
package com.belletro.activity.user;

import android.view.View;

import com.belletro.util.LogUtil;
import com.belletro.util.PrefsUtil;
import com.belletro.util.ToastUtil;

class RememberClickListener implements View.OnClickListener
{
    final Login login;

    RememberClickListener(final Login login) {
        this.login = login;
    }
    
    @Override
    public void onClick(final View view) {
        LogUtil.logError("check_rember onclick");
        // trim() makes whitespace-only input count as blank.
        if (this.login.userEdit.getText().toString().trim().equals("") || this.login.passEdit.getText().toString().trim().equals("")) {
            this.login.rememberCheck.setChecked(false);
            ToastUtil.showToast("用户名密码不能为空");
        }
        if (!this.login.rememberCheck.isChecked()) {
            PrefsUtil.putBoolean("login_info", "autologin", false);
        }
    }
}
