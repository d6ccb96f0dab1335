/*
 * Builds intents for app-defined actions: two are returned for the caller to send, and the
 * notification one is sent here, carrying title, message, node and endpoint ids, sound type, flags
 * and an id.
 */
package com.belletro.util;

import android.content.Context;
import android.content.Intent;

public class BroadcastIntents {

	/**
	 * Only builds the intent; the caller chooses how to send it.
	 */
	public static Intent createErrorBroadcast(int errorType, int errorCode) {
		Intent intent = new Intent();
		intent.setAction("com.belletro.smarthome.action.broad.activity");
		intent.putExtra("type", errorType);
		intent.putExtra("error_code", errorCode);
		return intent;
	}

	/**
	 * Uses the same "type" extra key as the error broadcast, but carries its text under "info"
	 * instead of an error code.
	 */
	public static Intent createServiceBroadcast(int type, String message) {
		LogUtil.logDebug("setBroadcastToService:" + message);
		Intent intent = new Intent();
		intent.setAction("com.belletro.smarthome.action.broad.service");
		intent.putExtra("type", type);
		intent.putExtra("info", message);
		return intent;
	}

	public static void sendNotificationBroadcast(Context context, String title, String message, String nodeId,
			String epId, int soundType, boolean ongoing, boolean connected, int notifyId) {
		Intent intent = new Intent();
		intent.setAction("com.belletro.smarthome.action.show.notification");
		// Addressed to this app, so the manifest's NotificationReceiver gets it on Android 8 and later.
		intent.setPackage(context.getPackageName());
		intent.putExtra("NOTIFICATION_ID", notifyId);
		intent.putExtra("NOTIFICATION_SOUND_TYPE", soundType);
		intent.putExtra("NOTIFICATION_IS_ONGOING", ongoing);
		intent.putExtra("NOTIFICATION_IS_CONNECTED", connected);
		intent.putExtra("NOTIFICATION_TITLE", title);
		intent.putExtra("NOTIFICATION_MESSAGE", message);
		intent.putExtra("ieee_id", nodeId);
		intent.putExtra("ep_id", epId);
		context.sendBroadcast(intent);
	}
}
