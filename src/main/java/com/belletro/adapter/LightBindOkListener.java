/*
 * The OK button of the light bind dialog only closes that dialog; it reads and writes nothing on
 * the adapter.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

class LightBindOkListener implements View.OnClickListener {
	
	final Dialog dialog ;
	final DeviceListAdapter adapter ;
	
	LightBindOkListener(DeviceListAdapter adapter,Dialog dialog){
		this.adapter = adapter ;
		this.dialog = dialog ;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();		
	}

}
