/*
 * Calls the SDK username change on a worker thread and posts code 6 with the result and the new
 * name.
 */
package com.belletro.activity.camera;

import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;

/**
 * 用于修改用户名
 */
class UsernameChangeTask implements Runnable {
    final UsernameChangeClickListener listener;
    final String username;

    UsernameChangeTask(UsernameChangeClickListener listener, String username) {
        this.listener = listener;
        this.username = username;
    }

    @Override
    public void run() {
        Message msg = new Message();
        // The new name goes before the current stored one. cameraInfo.username changes only after
        // the handler sees success.
        msg.what = FosSdkJNI.ChangeUsrName(listener.edit.handlerNo, 1000, username, listener.edit.cameraInfo.username);
        msg.arg1 = 6;
        msg.obj = username;
        listener.edit.handler.sendMessage(msg);
    }
}
