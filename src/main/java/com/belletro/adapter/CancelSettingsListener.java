/*
 * Handles the cancel button of the linkage settings dialog by closing it, so no settings screen
 * starts and the adapter's changed flag stays as it is.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

class CancelSettingsListener implements View.OnClickListener {
	
	final DeviceListAdapter adapter ;
	final Dialog dialog ;
	
	CancelSettingsListener(final DeviceListAdapter adapter,final Dialog dialog){
		this.adapter = adapter ;
		this.dialog = dialog ;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
