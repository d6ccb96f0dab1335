/*
 * Builds an action JSON and a message for the current home, sends the message as a service
 * broadcast through the menu's context, then closes the dialog.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

import com.belletro.util.AppConstants;
import com.belletro.util.AppUtil;
import com.belletro.util.BroadcastIntents;

import org.json.JSONObject;

class BroadcastClickListener implements View.OnClickListener {
	final MenuAdapter owner;
	final Dialog dialog;
	BroadcastClickListener(MenuAdapter owner, Dialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
		// The numeric codes go straight to AppUtil and BroadcastIntents.
		JSONObject action = AppUtil.buildActionJson(6, null);
		String msg = AppUtil.buildMessage(7, AppConstants.currentHomeId, 2, action);
		owner.context.sendBroadcast(BroadcastIntents.createServiceBroadcast(7, msg));
		dialog.cancel();
	}
}
