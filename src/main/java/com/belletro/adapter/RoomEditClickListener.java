/*
 * Bound to a cell's edit button; opens the first step of the edit chain for the room and position
 * captured at bind time.
 */
package com.belletro.adapter;

import android.view.View;

import com.belletro.data.Room;

class RoomEditClickListener implements View.OnClickListener {
	
	final RoomAdapter owner;
	final Room room;
	final int position;
	
	RoomEditClickListener(RoomAdapter owner, Room room, int position)
	{
		this.owner = owner;
		this.room = room;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.showEditDialog(this.room, this.position);
	}
}
