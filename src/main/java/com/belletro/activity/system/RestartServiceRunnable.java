/*
 * Delayed task posted by LanIpConfirmListener; when it runs on the handler's thread, it starts a
 * RestartServiceThread to do the restart work off that thread.
 */
package com.belletro.activity.system;

import com.belletro.util.LoadingDialog;

class RestartServiceRunnable implements Runnable {
    final LanIpConfirmListener parent;
    final LoadingDialog progressDialog;

    RestartServiceRunnable(LanIpConfirmListener parent, LoadingDialog progressDialog) {
        this.parent = parent;
        this.progressDialog = progressDialog;
    }

    public void run() {
        new RestartServiceThread(this).start();
    }
}
