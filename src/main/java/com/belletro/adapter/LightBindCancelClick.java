/*
 * Cancel-button listener for the light-binding dialog; it cancels the dialog and leaves the
 * LineSwitch binding unchanged.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class LightBindCancelClick implements OnClickListener {
  final DeviceListAdapter adapter;
  final Dialog dialog;
  
  LightBindCancelClick(DeviceListAdapter adapter, Dialog dialog) {
    this.adapter = adapter;
    this.dialog = dialog;
  }
  
  public void onClick(View view) {
    this.dialog.cancel();
  }
}
