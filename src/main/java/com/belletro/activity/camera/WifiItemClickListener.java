/*
 * Opens the Wi-Fi edit dialog for the tapped row. It casts the list entry at that position to
 * String and passes it to showWifiEditDialog.
 */
package com.belletro.activity.camera;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class WifiItemClickListener implements AdapterView.OnItemClickListener {
	final CameraEdit edit;
	final List wifiData;

	WifiItemClickListener(CameraEdit cameraEdit, List list) {
		edit = cameraEdit;
		wifiData = list;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		edit.showWifiEditDialog((String) wifiData.get(position));
	}
}
