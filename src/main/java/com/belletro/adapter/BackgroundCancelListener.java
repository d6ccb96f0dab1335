package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel for the background step; nothing is saved.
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
		dialog.cancel();
	}
}
