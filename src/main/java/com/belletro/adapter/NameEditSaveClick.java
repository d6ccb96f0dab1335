/*
 * Save listener for the device rename dialog: a non-empty entry becomes the device's name, is
 * written to the database, raises update code 501 and reloads the adapter.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.belletro.data.DeviceInfo;
import com.belletro.database.DatabaseManager;
import com.belletro.util.AppUtil;
import com.belletro.util.ToastUtil;

class NameEditSaveClick implements OnClickListener {
  final DeviceListAdapter adapter;
  final EditText editText;
  final DeviceInfo device;
  final Dialog dialog;
  
  NameEditSaveClick(DeviceListAdapter adapter, EditText editText, DeviceInfo device, Dialog dialog) {
    this.adapter = adapter;
    this.editText = editText;
    this.device = device;
    this.dialog = dialog;
  }
  
  public void onClick(View view) {
    // An empty field skips the save, yet changed is still set and the dialog closed; a name of
    // only spaces is not empty and is saved.
    if (!this.editText.getText().toString().equals("")) {
      this.device.name = this.editText.getText().toString();
      DatabaseManager.getInstance().updateDevice(this.device);
      ToastUtil.showToast("\u5df2\u4fdd\u5b58");
      AppUtil.setNeedUpdate(adapter.context, 501);
      adapter.refresh();
    } 
    adapter.changed = true;
    this.dialog.cancel();
  }
}
