package com.belletro.smarthome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belletro.util.AppUtil;
import com.belletro.util.ToastUtil;

/**
 * Shows the server's error codes (activity broadcast type 610) on the main screen; the other
 * types have their own receivers in the pages.
 */
class ErrorBroadcastReceiver extends BroadcastReceiver {
	final TabActivity activity;

	ErrorBroadcastReceiver(TabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without a type reads as -1 and is ignored. A missing error_code is passed on
		// as -1.
		if (intent.getIntExtra("type", -1) == 610) {
			String message = AppUtil.getErrorMessage(activity, intent.getIntExtra("error_code", -1));
			// Code 110 re-logs in silently and gives no text.
			if (message != null) {
				ToastUtil.showToast(message);
			}
		}
	}
}
