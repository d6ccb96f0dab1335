/*
 * OK handler of the first step. An empty name keeps the dialog open with a prompt. Otherwise the
 * text goes into the in-memory room, the icon step opens for the same room, and this dialog
 * closes.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.belletro.data.Room;
import com.belletro.util.ToastUtil;

class RoomNameConfirmListener implements View.OnClickListener {
	final RoomAdapter owner;
	final EditText input;
	final Room room;
	final int position;
	final Dialog dialog;
	RoomNameConfirmListener(RoomAdapter owner, EditText input, Room room, 
			int position, Dialog dialog)
	{
		this.owner = owner;
		this.input = input;
		this.room = room;
		this.position = position;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// Only an exactly empty string is refused; a name made of spaces passes.
		if (input.getText().toString().equals("")) {
			ToastUtil.showToast("请输入房间名！");
		} else {
			room.roomName = input.getText().toString();
			owner.showIconDialog(room, position);
			dialog.cancel();
		}
	}
}
