/*
 * When run, sends a new empty Message to the Handler given at construction, whose callback then
 * handles it on that Handler's thread.
 */
package com.belletro.service.net;

import android.os.Handler;
import android.os.Message;

class MessageSender implements Runnable {
	final Handler handler;
	final MessageRegistry owner;

	MessageSender(MessageRegistry registry, Handler handler) {
		this.owner = registry;
		this.handler = handler;
	}

	@Override
	public void run() {
		Message message = new Message();
		this.handler.sendMessage(message);
	}
}
