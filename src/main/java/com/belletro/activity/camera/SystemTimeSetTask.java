/*
 * Sends the screen's edited systemTime to the camera on a worker thread and posts code 8 with the
 * SDK result.
 */
package com.belletro.activity.camera;

import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;
import com.belletro.util.LogUtil;

/**
 * 系统时间设置任务
 */
class SystemTimeSetTask implements Runnable {
    final TimeSetClickListener listener;

    SystemTimeSetTask(TimeSetClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Message msg = new Message();
        LogUtil.logError("timeSource=="+listener.edit.systemTime.timeSource);
        msg.what = FosSdkJNI.SetSystemTime(listener.edit.handlerNo, 1000, listener.edit.systemTime);
        msg.arg1 = 8;
        // obj is the time the dialog started with, which the handler puts back into systemTime if
        // the call fails.
        msg.obj = listener.time;
        listener.edit.handler.sendMessage(msg);
    }
}
