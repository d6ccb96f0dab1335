/*
 * Row click listener that keeps the device captured at bind time and asks the owning
 * DeviceListAdapter to open its rename dialog.
 */
package com.belletro.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.belletro.data.DeviceInfo;

class DeviceRenameClick implements OnClickListener {
  final DeviceInfo device;
  
  final DeviceListAdapter adapter;
  
  DeviceRenameClick(DeviceListAdapter adapter, DeviceInfo device) {
    this.adapter = adapter;
    this.device = device;
  }
  
  public void onClick(View view) {
    adapter.showRenameDialog(this.device);
  }
}
