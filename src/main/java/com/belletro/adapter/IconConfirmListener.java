/*
 * Second step of the room edit chain. It copies the selected icon index into the in-memory room as
 * imgId, opens the background step for the same room and closes this dialog; nothing is saved yet.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

import com.belletro.data.Room;
import com.belletro.util.ToastUtil;

class IconConfirmListener implements View.OnClickListener {
	final RoomAdapter owner;
	final IconAdapter adapter;
	final Room room;
	final int position;
	final Dialog dialog;
	IconConfirmListener(RoomAdapter owner, IconAdapter adapter,
			Room room, int position, Dialog dialog)
	{
		this.owner = owner;
		this.adapter = adapter;
		this.room = room;
		this.position = position;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// If no icon is selected, it shows a prompt and the dialog stays open.
		if (adapter.getSelected() == -1) {
			ToastUtil.showToast("请选择图标！");
		} else {
			room.imgId = adapter.getSelected();
			owner.showBackgroundDialog(room, position);
			dialog.cancel();
		}
	}
}
