/*
 * Save-button listener for renaming a device. A non-empty name is written to the DeviceInfo and
 * saved through DatabaseManager, then the adapter is reloaded. After that, needUpdate is set to
 * 501, which also broadcasts, the keyboard is hidden and the dialog closed.
 */
package com.belletro.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belletro.adapter.DeviceAdapter;
import com.belletro.data.DeviceInfo;
import com.belletro.database.DatabaseManager;

final class RenameDeviceClickListener
implements View.OnClickListener {

	RenameDeviceClickListener(EditText editText, DeviceInfo deviceInfo, DeviceAdapter deviceAdapter, Context context, Dialog dialog) {
		this.nameEdit = editText;
		this.device = deviceInfo;
		this.deviceAdapter = deviceAdapter;
		this.context = context;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// An empty name only shows a toast; the device and the dialog stay as they were.
		if (nameEdit.getText().toString().equals("")) {
			ToastUtil.showToast("请输入设备名！");
		} else {
			// The DeviceInfo passed in is changed in place, so other holders of that object see
			// the new name.
			device.name = nameEdit.getText().toString();
			DatabaseManager.getInstance().updateDevice(device);
			deviceAdapter.reload();
			ToastUtil.showToast("已保存");
			AppUtil.setNeedUpdate(context, 501);
			((InputMethodManager)context.getSystemService("input_method")).hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
			dialog.cancel();
		}
	}
	
	final EditText nameEdit;
	final DeviceInfo device;
	final DeviceAdapter deviceAdapter;
	final Context context;
	final Dialog dialog;
}
