/*
 * Waits about two seconds on its own thread, then broadcasts error event 616 with value 0 and
 * closes the UpdateConfig that owns the given handler.
 */
package com.belletro.activity.popwindow;

import com.belletro.util.BroadcastIntents;

class DelayedFinishTask implements Runnable {
    final ConfigResultHandler configHandler;

    DelayedFinishTask(ConfigResultHandler handler) {
        configHandler = handler;
    }

    public void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        configHandler.activity.sendBroadcast(BroadcastIntents.createErrorBroadcast(616, 0));
        configHandler.activity.finish();
    }
}
