/*
 * Worker thread that reports success on the loading dialog, then asks BaseApplication to restart
 * the app.
 */
package com.belletro.activity.system;

import android.os.Looper;

import com.belletro.smarthome.BaseApplication;

class RestartServiceThread extends Thread {
    final RestartServiceRunnable task;

    RestartServiceThread(RestartServiceRunnable task) { this.task = task; }

    public void run() {
        // Looper.prepare gives this thread a message queue for handler-based helpers created here,
        // and loop() then blocks the thread while it processes messages.
        Looper.prepare();
        task.progressDialog.showResultDialog(true, null);
        BaseApplication.getInstance().restartApp();
        Looper.loop();
    }
}
