/*
 * Delayed job posted by DeviceAdapter.getView for an on device of type 1101. It resets that
 * device's stored state by ieeeId and epId, then sends the broadcast built by
 * BroadcastIntents.createErrorBroadcast(600, 0) through the adapter's context.
 */
package com.belletro.adapter;

import com.belletro.data.DeviceInfo;
import com.belletro.database.DatabaseManager;
import com.belletro.util.BroadcastIntents;

class DeviceRefreshTask implements Runnable {
    final DeviceAdapter adapter;
    final DeviceInfo device;

    /**
     * 设备刷新任务
     * 延迟执行，重置设备状态并发送广播
     */
    DeviceRefreshTask(DeviceAdapter adapter, DeviceInfo device) {
        this.adapter = adapter;
        this.device = device;
    }

    @Override
    public void run() {
        DatabaseManager.getInstance().resetDeviceState(device.ieeeId, device.epId);
        adapter.context.sendBroadcast(BroadcastIntents.createErrorBroadcast(600, 0));
    }
}
