/*
 * Runs after a delay on a handler: it resets the stored state of one device endpoint in the
 * database, then sends an error broadcast built with codes 600 and 0 through the adapter's
 * context.
 */
package com.belletro.adapter;

import com.belletro.data.DeviceInfo;
import com.belletro.database.DatabaseManager;
import com.belletro.util.BroadcastIntents;

class DelayedBroadcastTask implements Runnable {
	
	final DeviceListAdapter adapter ;
	final DeviceInfo device ;
	
	DelayedBroadcastTask(DeviceListAdapter adapter,DeviceInfo device){
		this.adapter = adapter ;
		this.device = device ;
		
	}


	@Override
	public void run() {
		DatabaseManager.getInstance().resetDeviceState(device.ieeeId, device.epId);
		adapter.context.sendBroadcast(BroadcastIntents.createErrorBroadcast(600, 0));
	}
}
