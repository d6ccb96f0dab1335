package com.belletro.smarthome;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the tab index once the parental password was accepted (or at once when adult mode
 * is off) and puts that tab into edit mode; swiping between pages is off while editing.
 */
class TabMessageHandler implements Handler.Callback {
	final TabActivity activity;

	TabMessageHandler(TabActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.homeFragment.reload(true);
			break;
		case 1:
			activity.roomFragment.setEditMode(true);
			break;
		case 2:
			activity.cameraFragment.reload(true);
			break;
		default:
			// Returning false for an unknown tab lets the Handler treat the message itself, and
			// swiping stays on.
			return false;
		}
		// This line is reached only for tabs 0 to 2, after that tab has entered edit mode.
		activity.pager.setSwipeEnabled(false);
		return true;
	}
}
