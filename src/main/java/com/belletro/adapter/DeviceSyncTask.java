/*
 * Runnable that resets one device's stored state, keyed by its ieeeId and epId, then sends a
 * broadcast built from codes 600 and 0 through the adapter's context.
 */
package com.belletro.adapter;

import com.belletro.data.DeviceInfo;
import com.belletro.database.DatabaseManager;
import com.belletro.util.BroadcastIntents;

class DeviceSyncTask implements Runnable {
  final DeviceInfo device;
  
  final DeviceListAdapter adapter;
  
  DeviceSyncTask(DeviceListAdapter adapter, DeviceInfo device) {
    this.adapter = adapter;
    this.device = device;
  }
  
  public void run() {
    DatabaseManager.getInstance().resetDeviceState(device.ieeeId, device.epId);
	adapter.context.sendBroadcast(BroadcastIntents.createErrorBroadcast(600, 0));
  }
}
