/*
 * Cancel-button listener for the device delete confirmation; it only cancels the dialog, leaving
 * the device and database untouched.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class DeviceDeleteCancelClick implements OnClickListener {
  final DeviceListAdapter adapter;
  
  final Dialog dialog;
  
  DeviceDeleteCancelClick(DeviceListAdapter adapter, Dialog dialog) {
    this.adapter = adapter;
    this.dialog = dialog;
  }
  
  public void onClick(View view) {
    this.dialog.cancel();
  }
}
