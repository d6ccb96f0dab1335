/*
 * Builds a message for AppConstants.currentHomeId with AppUtil and sends it as a service broadcast
 * through the AllowDevOnline activity.
 */
package com.belletro.activity.nouseless;

import android.view.View;

import com.belletro.util.AppConstants;
import com.belletro.util.AppUtil;
import com.belletro.util.BroadcastIntents;

class SendBroadcastClickListener implements View.OnClickListener {
	final AllowDevOnline activity;

	SendBroadcastClickListener(AllowDevOnline activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The numeric codes are passed as they stand, and the message is rebuilt on each click
		// from the home id current at that moment.
		String msgJson = AppUtil.buildMessage(7, AppConstants.currentHomeId, 2, AppUtil.buildActionJson(6, null));
		activity.sendBroadcast(BroadcastIntents.createServiceBroadcast(7, msgJson));
	}
}
