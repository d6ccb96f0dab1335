/*
 * Closes the name step through cancel; the typed name was never copied into the room, so nothing
 * needs reloading.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

class EditCancelListener implements View.OnClickListener {
	final RoomAdapter owner;
	final Dialog dialog;
	EditCancelListener(RoomAdapter owner, Dialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
