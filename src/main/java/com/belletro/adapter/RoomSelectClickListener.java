/*
 * Reports a tap on a cell to the adapter's listener, if any, with deleted false; it does not
 * change the highlight itself.
 */
package com.belletro.adapter;

import android.view.View;

class RoomSelectClickListener implements View.OnClickListener {
	final RoomAdapter owner;
	final int position;
	RoomSelectClickListener(RoomAdapter owner, int position)
	{
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (owner.itemSelectListener != null) {
			owner.itemSelectListener.onRoomChanged(position, false);
		}
	}
}
