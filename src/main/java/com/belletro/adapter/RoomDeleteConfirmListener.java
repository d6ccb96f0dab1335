/*
 * OK handler of the delete prompt. Protected rooms just close the prompt. Otherwise the room row
 * is removed and its devices cleared by room id, the listener is told with deleted set to true, an
 * update is flagged, the list reloads and the prompt closes.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

import com.belletro.data.Room;
import com.belletro.database.DatabaseManager;
import com.belletro.util.AppUtil;
import com.belletro.util.ToastUtil;

class RoomDeleteConfirmListener implements View.OnClickListener {
	final RoomAdapter owner;
	final Room room;
	final Dialog dialog;
	final int position;
	RoomDeleteConfirmListener(RoomAdapter owner, Room room,
			Dialog dialog, int position)
	{
		this.owner = owner;
		this.room = room;
		this.dialog = dialog;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		if (owner.isUndeletable(room)) {
			dialog.cancel();
		} else {
			DatabaseManager.getInstance().deleteRoom(room.roomId);
			DatabaseManager.getInstance().clearRoomDevices(room.roomId);
			if (owner.itemSelectListener != null) {
	    			owner.itemSelectListener.onRoomChanged(position, true);
	    		}
			ToastUtil.showToast("已删除");
			AppUtil.setNeedUpdate(owner.context, 501);
			owner.reloadRooms();
			dialog.cancel();
		}
	}
}
