/*
 * Closes the delete prompt through cancel; the room stays in the database and the list is not
 * reloaded.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

class DeleteCancelListener implements View.OnClickListener {
	final RoomAdapter owner;
	final Dialog dialog;
	DeleteCancelListener(RoomAdapter owner, Dialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
