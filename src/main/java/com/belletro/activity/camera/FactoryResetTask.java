/*
 * Runs the SDK factory reset on a worker thread, then sends the raw result to the edit screen's
 * handler.
 */
package com.belletro.activity.camera;

import com.daltavia.sdk.FosSdkJNI;
import com.belletro.database.DatabaseManager;
import com.belletro.util.BroadcastIntents;

/**
 * 恢复出厂设置操作
 */
class FactoryResetTask implements Runnable {
    final FactoryResetClickListener listener;

    FactoryResetTask(FactoryResetClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        int result = FosSdkJNI.RestoreToFactorySetting(listener.edit.handlerNo, 1000);
        if (result==0) {//如果重置成功，本地修改用户名密码并发送广播
            // After a successful reset, the stored username and password are set to fixed values
            // and saved, and a broadcast tells other screens the camera changed.
            listener.edit.cameraInfo.username = "admin";
            listener.edit.cameraInfo.password = "";
            DatabaseManager.getInstance().updateFoscam(listener.edit.cameraInfo);
            listener.edit.sendBroadcast(BroadcastIntents.createErrorBroadcast(615, 0));
        }
        // Any message without an arg1 code just closes the loading view.
        listener.edit.handler.sendEmptyMessage(result);
    }

}
