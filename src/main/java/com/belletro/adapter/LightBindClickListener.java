/*
 * Tapping the light label in the light bind dialog opens the add-light dialog for the same line
 * switch, passing the label on to it with a fixed position of 1.
 */
package com.belletro.adapter;

import android.view.View;
import android.widget.TextView;

import com.belletro.data.LineSwitch;

class LightBindClickListener implements View.OnClickListener {
	
	final DeviceListAdapter adapter ;	
	final TextView view ;
	final LineSwitch lineSwitch ;
	LightBindClickListener(DeviceListAdapter adapter,TextView view,LineSwitch lineSwitch){
		this.adapter = adapter ;
		this.view = view ;
		this.lineSwitch = lineSwitch ;
	}
	
	@Override
	public void onClick(View v) {
		adapter.showAddLightDialog(view,lineSwitch,1);
	}

}
