/*
 * Confirm-button listener for device deletion: removes the device and its scenario rows from the
 * database, raises update code 501, reloads the adapter and closes the dialog.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.belletro.data.DeviceInfo;
import com.belletro.database.DatabaseManager;
import com.belletro.util.AppUtil;
import com.belletro.util.ToastUtil;

class DeviceDeleteConfirmClick implements OnClickListener {
  final DeviceListAdapter adapter;

  final DeviceInfo device;

  final Dialog dialog;
 
  DeviceDeleteConfirmClick(DeviceListAdapter adapter, DeviceInfo device, Dialog dialog) {
    this.adapter = adapter;
    this.device = device;
    this.dialog = dialog;
  }
  
  public void onClick(View view) {
    // All three deletes key on ieeeId alone, so the endpoint id plays no part in what is removed.
    DatabaseManager.getInstance().deleteDevice(device.ieeeId);
    DatabaseManager.getInstance().deleteScenario(device.ieeeId);
    DatabaseManager.getInstance().deleteScenarioActions(device.ieeeId);
    ToastUtil.showToast("\u5df2\u5220\u9664");
    AppUtil.setNeedUpdate(adapter.context, 501);
    adapter.refresh();
    adapter.changed = true;
    dialog.cancel();
  }
}
