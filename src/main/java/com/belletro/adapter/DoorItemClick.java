/*
 * Opens the SetDoorLockUser activity for the device captured at bind time, passing its ieeeId and
 * epId as the "ieee_id" and "ep_id" extras and starting it from the DoorListAdapter's context.
 */
package com.belletro.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.belletro.activity.user.SetDoorLockUser;
import com.belletro.data.DeviceInfo;

class DoorItemClick implements OnClickListener {
  final DeviceInfo device;
  
  final DoorListAdapter adapter;
  
  DoorItemClick(DoorListAdapter adapter, DeviceInfo device) {
    this.adapter = adapter;
    this.device = device;
  }
  
  public void onClick(View view) {
	Intent intent = new Intent(adapter.context, SetDoorLockUser.class);
    intent.putExtra("ieee_id", device.ieeeId);
    intent.putExtra("ep_id", device.epId);
    adapter.context.startActivity(intent);
  }
}
