/*
 * Calls the SDK password change on a worker thread and posts code 7 to the edit screen's handler.
 * The message carries the result and the new password as obj, which the handler stores only on
 * success.
 */
package com.belletro.activity.camera;

import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;
import com.belletro.util.LogUtil;

/**
 * 摄像头密码更改
 */
class PasswordChangeTask implements Runnable {
    final PasswordChangeClickListener listener;
    final String oldPassword;
    final String newPassword;

    PasswordChangeTask(PasswordChangeClickListener listener, String oldPassword, String newPassword) {
        this.listener = listener;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public void run() {
        LogUtil.logError("username=" + listener.edit.cameraInfo.username);
        Message msg = new Message();
        // The stored username names the account, and the new password is passed before the old
        // one.
        msg.what = FosSdkJNI.ChangePassword(listener.edit.handlerNo, 1000, listener.edit.cameraInfo.username, newPassword, oldPassword);
        msg.arg1 = 7;
        msg.obj = newPassword;
        listener.edit.handler.sendMessage(msg);
    }
}
