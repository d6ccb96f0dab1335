/*
 * Periodic check run on CheckDevsService's handler: when devices exist, notifications are enabled
 * and a connection is up, it broadcasts a type-7 message with action 13 for the current home. It
 * then clears the enable flag so each enable gives one send, and always re-posts checkRunnable 5 s
 * later.
 */
package com.belletro.service;

import android.util.Log;

import com.belletro.database.DatabaseManager;
import com.belletro.util.AppConstants;
import com.belletro.util.AppUtil;
import com.belletro.util.BroadcastIntents;

import java.util.Date;

class StatusChecker implements Runnable {
	final CheckDevsService service;

	StatusChecker(CheckDevsService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (DatabaseManager.getInstance().hasDevices() && AppConstants.isNotificationEnabled && AppConstants.isServiceRunning) {
			Log.i("UpdateService", "Update to sendBroadcast||" + service.dateFormat.format(new Date()));
			String data = AppUtil.buildMessage(7, AppConstants.currentHomeId, 2, AppUtil.buildActionJson(13, null));
			service.sendBroadcast(BroadcastIntents.createServiceBroadcast(7, data));
			AppConstants.isNotificationEnabled = false;
		}
		this.service.handler.removeCallbacks(this);
		// schedule the next check in 5 seconds
		this.service.handler.postDelayed(this.service.checkRunnable, 1000 * 5);
	}
}
