/*
 * Shows the result of the default-data load on initHandler's thread: message 200 gives a success
 * dialog and any other code gives a failure dialog.
 */
package com.belletro.activity.user;

import android.os.Handler;
import android.os.Message;

class InitResultHandler implements Handler.Callback {
    final Login login;

    InitResultHandler(Login login) {
        this.login = login;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 200) {
            login.progressDialog.showResultDialog(true, null);
        } else {
            login.progressDialog.showResultDialog(false, null);
        }
        // Returning false also lets the Handler's own handleMessage run.
        return false;
    }
}
