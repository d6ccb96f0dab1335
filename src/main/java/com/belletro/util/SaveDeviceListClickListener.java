/*
 * Save-button listener that moves the devices checked in a MultiSelectAdapter into the given room.
 * Each checked device gets the room's roomId and is saved through DatabaseManager. Then the device
 * adapter is reloaded, the needUpdate code 501 is stored and broadcast, and the dialog closes.
 */
package com.belletro.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.belletro.adapter.DeviceAdapter;
import com.belletro.adapter.MultiSelectAdapter;
import com.belletro.data.DeviceInfo;
import com.belletro.data.Room;
import com.belletro.database.DatabaseManager;

import java.util.List;

final class SaveDeviceListClickListener
implements View.OnClickListener {

	SaveDeviceListClickListener(ListView listView, Dialog dialog, MultiSelectAdapter multiSelectAdapter, Room room, DeviceAdapter deviceAdapter, Context context) {
		this.listView = listView;
		this.dialog = dialog;
		this.selectAdapter = multiSelectAdapter;
		this.room = room;
		this.deviceAdapter = deviceAdapter;
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		// An empty list just closes the dialog; a list with nothing checked shows a toast and
		// keeps the dialog open.
		if (listView.getCount() == 0) {
			dialog.cancel();
		} else {
			List<DeviceInfo> selectedDevices = selectAdapter.getCheckedItems();
			
			if (selectedDevices.size() == 0) {
				ToastUtil.showToast("请选择设备");
			} else {
				for (int i = 0; i < selectedDevices.size(); i++) {
					// The checked DeviceInfo objects are changed in place before each one is
					// saved.
					selectedDevices.get(i).roomId = room.roomId;
					DatabaseManager.getInstance().updateDevice(selectedDevices.get(i));
				}
				
				deviceAdapter.reload();
				ToastUtil.showToast("已保存");
				AppUtil.setNeedUpdate(context, 501);
				dialog.cancel();
			}
		}
	}
	
	final ListView listView;
	final Dialog dialog;
	final MultiSelectAdapter selectAdapter;
	final Room room;
	final DeviceAdapter deviceAdapter;
	final Context context;
}
