/*
 * Routes a click on a device row by deviceTypeId: 1000 opens the light-binding dialog, 1101 the
 * door scene dialog, four listed ids get only a toast, and all others open linkage settings.
 */
package com.belletro.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.belletro.data.DeviceInfo;
import com.belletro.util.ToastUtil;

class DeviceTypeDispatchClick implements OnClickListener {
  final DeviceInfo device;
  
  final DeviceListAdapter adapter;
  
  DeviceTypeDispatchClick(DeviceListAdapter adapter, DeviceInfo device) {
    this.adapter = adapter;
    this.device = device;
  }
  
  public void onClick(View view) {
    if (this.device.deviceTypeId == 1000) {
      adapter.showLightBindDialog(this.device);
	} else if (this.device.deviceTypeId == 1101) {
      adapter.showDoorSceneDialog(this.device);
	} else if (this.device.deviceTypeId == 3001 || this.device.deviceTypeId == 4002 
			   || this.device.deviceTypeId == 4001 || this.device.deviceTypeId == 3002) {
      ToastUtil.showToast("\u8be5\u8bbe\u5907\u4e0d\u80fd\u6dfb\u52a0\u8054\u52a8");
    } else {
      // Fallback for every unmatched id; for example 2000 reaches this line, while 3002 stops at
      // the toast.
      adapter.showLinkageSettings(this.device);
    } 
  }
}
