/*
 * Applies the device chosen in the add-device dialog as the scene's bound key, or clears the
 * binding when nothing is chosen, then closes the dialog.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.belletro.adapter.RadioAdapter;
import com.belletro.data.DeviceInfo;

class BindDeviceListener implements View.OnClickListener {
	final SetScene scene;
	final ListView deviceList;
	final Dialog dialog;
	final RadioAdapter deviceAdapter;

	BindDeviceListener(SetScene scene, ListView listView, Dialog dialog,
			RadioAdapter radioAdapter) {
		this.scene = scene;
		this.deviceList = listView;
		this.dialog = dialog;
		this.deviceAdapter = radioAdapter;
	}

	@Override
	public void onClick(View view) {
		// With no candidate devices there is nothing to bind, so the dialog just closes and
		// modified stays unchanged.
		if (deviceList.getCount() == 0) {
			dialog.cancel();
		} else {
			DeviceInfo device = deviceAdapter.getSelectedItem();
			if (device != null) {
				scene.scene.ieeeId = device.ieeeId;
				scene.scene.epId = device.epId;
				scene.scene.state = 2;
				scene.scene.isLinkage = 1;
				scene.editSwitchBtn.setText(device.name);
			}else{
				// Empty strings, not null, mark an unbound key; saveScene compares both ids
				// against "" to set isLinkage.
				scene.scene.ieeeId = "";
				scene.scene.epId = "";
				scene.scene.state = 0;
				scene.scene.isLinkage = 0;
				scene.editSwitchBtn.setText("绑定场景按键");
			}
			scene.modified = true;
			dialog.cancel();
		}
	}
}
