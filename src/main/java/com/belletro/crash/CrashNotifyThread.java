/*
 * Prepares a Looper on its own thread so a toast can be shown there, announces the crash in the
 * log and in a toast, and asks the application to restart.
 */
package com.belletro.crash;

import android.os.Looper;

import com.belletro.smarthome.BaseApplication;
import com.belletro.util.LogUtil;
import com.belletro.util.ToastUtil;

class CrashNotifyThread extends Thread {
    final CrashHandler handler;
    
    CrashNotifyThread(final CrashHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void run() {
        Looper.prepare();
        LogUtil.logError("很抱歉,程序出现异常,即将重启!!!!");
        ToastUtil.showToast("很抱歉,程序出现异常,即将重启");
        BaseApplication.getInstance().restartApp();
        Looper.loop();
    }
}
