/*
 * Runs once when the delay set by BaseApplication.scheduleSafetyReminder elapses and sends the
 * reminder notification broadcast through BroadcastIntents.
 */
package com.belletro.smarthome;

import java.util.TimerTask;

import com.belletro.util.BroadcastIntents;

class SafetyReminderTask extends TimerTask {
	final BaseApplication app;

	SafetyReminderTask(BaseApplication application) {
		this.app = application;
	}

	@Override
	public void run() {
		BroadcastIntents.sendNotificationBroadcast(this.app, "看护模式","请注意您的家人是否有意外发生", null, null, 520,false,true,103);
	}
}
