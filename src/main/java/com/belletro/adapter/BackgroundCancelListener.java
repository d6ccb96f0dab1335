package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel for the background step; nothing is saved, and the list is reloaded to drop the
 * unsaved name and icon.
 */
class BackgroundCancelListener implements View.OnClickListener {
	final RoomAdapter owner;
	final Dialog dialog;
	BackgroundCancelListener(RoomAdapter owner, Dialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		owner.reloadRooms();
		dialog.cancel();
	}
}
