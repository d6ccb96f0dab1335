/*
 * Single shared instance whose register starts a new thread for each call. The thread runs
 * SendMessageTask with this registry and the handler, so register returns at once.
 */
package com.belletro.service.net;

import android.os.Handler;

/**
 * 报警消息的注册入口，在独立线程中向处理者报告
 */
public class AlarmRegistry {

    public static AlarmRegistry getInstance() {
        return instance;
    }

    public void register(Handler handler) {
        new Thread(new SendMessageTask(this, handler)).start();
    }

    private static AlarmRegistry instance = new AlarmRegistry();

    private AlarmRegistry() {
    }
}
