package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel for the icon step; the renamed room has not been saved yet, so the list is reloaded
 * to drop the unsaved name.
 */
class IconCancelListener implements View.OnClickListener {
	final RoomAdapter owner;
	final Dialog dialog;
	IconCancelListener(RoomAdapter owner,  Dialog dialog)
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
