/*
 * Single shared instance whose register starts a new thread for each call. The thread runs
 * MessageSender with this registry and the handler, so register returns at once.
 */
package com.belletro.service.net;

import android.os.Handler;

/**
 * 消息的注册入口，在独立线程中向处理者报告
 */
public class MessageRegistry {

    public static MessageRegistry getInstance() {
        return instance;
    }

    public void register(Handler handler) {
        new Thread(new MessageSender(this, handler)).start();
    }

    private static MessageRegistry instance = new MessageRegistry();

    private MessageRegistry() {
    }
}
