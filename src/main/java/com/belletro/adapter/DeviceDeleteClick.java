/*
 * Row click listener that keeps the device captured at bind time and asks the owning
 * DeviceListAdapter to show its delete confirmation dialog.
 */
package com.belletro.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.belletro.data.DeviceInfo;

class DeviceDeleteClick implements OnClickListener {
  final DeviceInfo device;
  
  final DeviceListAdapter adapter;
  
  DeviceDeleteClick(DeviceListAdapter adapter, DeviceInfo device) {
    this.adapter = adapter;
    this.device = device;
  }
  
  public void onClick(View view) {
    adapter.showDeleteDialog(this.device);
  }
}
