/*
 * Each run sends an empty Message, with what 0, to the handler it was given.
 */
package com.belletro.service.net;

import android.os.Handler;
import android.os.Message;

class SendMessageTask implements Runnable {

    SendMessageTask(AlarmRegistry reg, Handler handler) {
        this.owner = reg;
        this.handler = handler;
    }

    public void run() {

        Message msg = new Message();
        handler.sendMessage(msg);
    }

    final AlarmRegistry owner;
    final Handler handler;

}
