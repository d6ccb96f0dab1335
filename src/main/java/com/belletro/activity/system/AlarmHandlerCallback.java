/*
 * Handler callback for AlarmOperation: message 0, sent by the loader runnables after they replace
 * dataList, redraws the list on the handler's thread.
 */
package com.belletro.activity.system;

import android.os.Handler;
import android.os.Message;

class AlarmHandlerCallback implements Handler.Callback {
    final AlarmOperation alarmOperation;

    AlarmHandlerCallback(AlarmOperation alarmOperation) { this.alarmOperation = alarmOperation; }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                alarmOperation.refreshList(alarmOperation.dataList);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
