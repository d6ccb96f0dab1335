/*
 * Final step of the room edit chain. When a background is picked, it writes that grid index as the
 * room's bgId and saves the whole room, which already carries the name and icon from the earlier
 * steps. It then notifies the selection listener, flags an update, reloads the list and closes the
 * dialog.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

import com.belletro.data.Room;
import com.belletro.database.DatabaseManager;
import com.belletro.util.AppUtil;
import com.belletro.util.ToastUtil;

class BackgroundConfirmListener implements View.OnClickListener {
	final RoomAdapter owner;
	final BackgroundAdapter adapter;
	final Room room;
	final int position;
	final Dialog dialog;
	BackgroundConfirmListener(RoomAdapter owner, BackgroundAdapter adapter, 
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
		// With no cell selected, the dialog stays open so the user can still pick one.
		if (adapter.getSelected() == -1) {
			ToastUtil.showToast("请选择背景！");
		} else {
			room.bgId = adapter.getSelected();
			DatabaseManager.getInstance().updateRoom(room);
			if (owner.itemSelectListener != null) {
	    			owner.itemSelectListener.onRoomChanged(position, false);
	    		}
			ToastUtil.showToast("已保存");
			AppUtil.setNeedUpdate(owner.context, 501);
			owner.reloadRooms();
			dialog.cancel();
		}
	}
}
