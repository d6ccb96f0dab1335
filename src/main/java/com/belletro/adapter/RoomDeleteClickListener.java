/*
 * Bound to a cell's delete button; passes the room and position captured at bind time to
 * RoomAdapter.showDeleteDialog.
 */
package com.belletro.adapter;

import android.view.View;

import com.belletro.data.Room;

class RoomDeleteClickListener implements View.OnClickListener {
	final RoomAdapter owner;
	final Room room;
	final int position;
	
	RoomDeleteClickListener(RoomAdapter owner, Room room, int position)
	{
		this.owner = owner;
		this.room = room;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.showDeleteDialog(this.room, this.position);
	}
}
