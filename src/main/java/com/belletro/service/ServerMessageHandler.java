/*
 * Logs each message with a label chosen by msg.what. ControlAcceptTask posts what 1 with the
 * received JSON as obj, and what values outside 1 to 4 are ignored.
 */
package com.belletro.service;

import android.os.Handler;
import android.os.Message;

import com.belletro.util.LogUtil;

class ServerMessageHandler extends Handler {

    /* 初始化其外部类以便于调用其内部变量 */
    ServerMessageHandler(ServerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 3:
            LogUtil.logError("intNotifyThread--->" + msg.toString());
            break;
        case 2:
            LogUtil.logError("intCameraThread--->" + msg.toString());
            break;
        case 4:
            LogUtil.logError("intPortThread--->" + msg.toString());
            break;
        case 1:
            LogUtil.logError("intControlThread--->" + msg.toString());
            break;
        }
    }

    final ServerService service;
}
