/*
 * Routes activity broadcasts to CameraFragment according to their integer type extra.
 */
package com.belletro.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CameraReceiver extends BroadcastReceiver{
	final CameraFragment fragment;

	CameraReceiver(final CameraFragment fragment) {
		this.fragment = fragment;
	}

    public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.belletro.smarthome.action.broad.activity")) {
			switch (intent.getIntExtra("type", -1)) {
			// Refreshes the existing adapter only when error_code is 0. A missing extra reads as
			// -1 and is ignored, and so is a broadcast that arrives before any adapter exists.
			case 615:
				int errorCode = intent
						.getIntExtra("error_code", -1);
				if (fragment.adapter != null && errorCode == 0) {
					fragment.adapter
							.reloadCameras();
				}
				break;
			case 616:
				fragment.reload(false);
				break;
			default:
			}
		}
	}
}
