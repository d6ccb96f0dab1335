/*
 * Renames the camera through the SDK on a worker thread and posts code 5 with the result to the
 * edit screen's handler.
 */
package com.belletro.activity.camera;

import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 设置摄像头名称的任务
 */
class SetDevNameTask implements Runnable {
    final DeviceRenameClickListener listener;
    final String devName;

    SetDevNameTask(DeviceRenameClickListener listener, String devName) {
        this.listener = listener;
        this.devName = devName;
    }

    @Override
    public void run() {
        Message msg = new Message();
        String deviceName = "";
        try {
            // The name is URL-encoded in GBK before sending. If that charset is unsupported, -1 is
            // posted with no obj, so the handler shows a failure.
            deviceName = URLEncoder.encode(devName, "GBK");
        } catch (UnsupportedEncodingException e) {
            msg.what = -1;
            msg.arg1 = 5;
            listener.edit.handler.sendMessage(msg);
            return;
        }
        msg.what = FosSdkJNI.SetDevName(listener.edit.handlerNo, 1000, deviceName);
        msg.arg1 = 5;
        // obj keeps the unencoded name, which the handler saves and displays.
        msg.obj = devName;
        listener.edit.handler.sendMessage(msg);
    }
}
