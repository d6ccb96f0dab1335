/*
 * Rebuilds MoreFragment's views whenever an activity broadcast carries type 616 or 620. Every
 * other type, including a missing one read as -1, is ignored.
 */
package com.belletro.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MoreReceiver extends BroadcastReceiver{
	final MoreFragment fragment;

	MoreReceiver(final MoreFragment fragment) {
		this.fragment = fragment;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.belletro.smarthome.action.broad.activity")) {
			switch (intent.getIntExtra("type", -1)) {
			case 616:
				fragment.setupViews();
				break;
			case 620:
				fragment.setupViews();
				break;
			default:
			}
		}
	}	
}
