/*
 * Click listener for the first of three exclusive option views. It marks only the first view as
 * selected, sends device params 0 and 0 through DeviceDialogs and closes the dialog.
 */
package com.belletro.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belletro.data.DeviceInfo;

final class SelectFirstOptionClickListener
implements View.OnClickListener {

	SelectFirstOptionClickListener(TextView firstView, TextView secondView,
			TextView thirdView, Context context, DeviceInfo deviceInfo,
			Dialog dialog) {
		firstOption = firstView;
		secondOption = secondView;
		thirdOption = thirdView;
		this.context = context;
		device = deviceInfo;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		firstOption.setSelected(true);
		secondOption.setSelected(false);
		thirdOption.setSelected(false);
		// The view states are set before the send; SelectSecondOptionClickListener sends 2 and 0
		// here instead.
		DeviceDialogs.sendDeviceParams(context, device, 0, 0);
		dialog.cancel();
	}
	
	final TextView firstOption;
	final TextView secondOption;
	final TextView thirdOption;
	final Context context;
	final DeviceInfo device;
	final Dialog dialog;
}
