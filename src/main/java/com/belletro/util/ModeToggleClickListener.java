/*
 * Each click advances the stored air type from 0 or 7 to 8, from 8 to 6, and from 6 to 7, and
 * prefixes the device name with a label tied to the new type; any other stored value leaves both
 * untouched.
 */
package com.belletro.util;

import android.view.View;
import android.widget.TextView;

import com.belletro.data.DeviceInfo;

final class ModeToggleClickListener
implements View.OnClickListener {

	ModeToggleClickListener(TextView textView, DeviceInfo deviceInfo) {
		nameText = textView;
		device = deviceInfo;
	}
	
	@Override
	public void onClick(View v) {
		switch(AppUtil.getAirType()) {
	 	case 0:
	 		nameText.setText("YORK" + device.name);
	 		AppUtil.setAirType(8);
	 		break;
	 	case 7:
	 		nameText.setText("YORK" + device.name);
	 		AppUtil.setAirType(8);
	 		break;
	 	case 8:
	 		nameText.setText("日立" + device.name);
	 		AppUtil.setAirType(6);
	 		break;
	 	case 6:
	 		nameText.setText("美的" + device.name);
	 		AppUtil.setAirType(7);
	 		break;
	 	}
	}
	
	final TextView nameText;
	final DeviceInfo device;
}
