/*
 * Confirms the linkage settings dialog by starting a settings screen with the prepared Scene and
 * the device as extras. Device type 0x03EF starts SetScene and also passes the adapter's editing
 * flag under the key isEidt; every other type starts SetDeviceLinkage. The listener then marks the
 * adapter changed and closes the dialog.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.belletro.activity.system.SetDeviceLinkage;
import com.belletro.activity.system.SetScene;
import com.belletro.data.DeviceInfo;
import com.belletro.data.Scene;

class OpenLinkageSettingsListener implements View.OnClickListener {
	
	final DeviceListAdapter adapter ;	
	final DeviceInfo device ;
	final Scene scene ;
	final Dialog dialog ;
	
	OpenLinkageSettingsListener(final DeviceListAdapter adapter,final DeviceInfo device,final Scene scene,final Dialog dialog){
		this.adapter = adapter ;
		this.device = device ;
		this.scene = scene ;
		this.dialog = dialog ;
	}

	@Override
	public void onClick(View v) {
		
		if (device.deviceTypeId != 0x03EF) {
			Intent intent = new Intent(
					adapter.context,
					SetDeviceLinkage.class);
			intent.putExtra("SceneInfo",scene);
			intent.putExtra("DeviceInfo",device);
			adapter.context.startActivity(intent);
		}
		else {
			Intent intent = new Intent(adapter.context,SetScene.class);
			intent.putExtra("SceneInfo",scene);
			intent.putExtra("DeviceInfo",device);
			intent.putExtra("isEidt", adapter.editing);
			adapter.context.startActivity(intent);
		}
		
		// The flag is set as soon as the screen is started, whatever happens on that screen.
		adapter.changed = true ;
		dialog.cancel();
		
	}

}
