/*
 * Confirm listener for the light-binding dialog: it stores the light picked in DeviceSelectAdapter
 * on a LineSwitch, or clears the binding when nothing is picked, and mirrors the result in a
 * TextView.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.belletro.data.DeviceInfo;
import com.belletro.data.LineSwitch;
import com.belletro.database.DatabaseManager;

class LightBindClick implements OnClickListener {
  final ListView listView;
  
  final Dialog dialog;
  
  final DeviceSelectAdapter selectAdapter;
  
  final TextView textView;
  
  final LineSwitch lineSwitch;
  
  final DeviceListAdapter adapter;
  
  LightBindClick(DeviceListAdapter adapter, ListView listView, Dialog dialog, DeviceSelectAdapter selectAdapter, TextView textView, LineSwitch lineSwitch) {
    this.adapter = adapter;
    this.listView = listView;
    this.dialog = dialog;
    this.selectAdapter = selectAdapter;
    this.textView = textView;
    this.lineSwitch = lineSwitch;
  }
  
  public void onClick(View view) {
    // An empty picker list means nothing could be chosen, so the dialog closes without touching
    // the switch or the changed flag.
    if (this.listView.getCount() == 0) {
      dialog.cancel();
    } else {
		DeviceInfo selected = selectAdapter.getSelectedItem();
      // No selection clears both light ids and deletes the stored record by the switch's own
      // ieeeId and epId, rather than saving nulls.
      if (selected == null) {
        textView.setText("\u672a\u7ed1\u5b9a\u706f\u5149");
        lineSwitch.lightIeeeId = null;
        lineSwitch.lightEpId = null;
        DatabaseManager.getInstance().deleteLineSwitch(lineSwitch.ieeeId, lineSwitch.epId);
      } else {
        textView.setText(selected.name);
        lineSwitch.lightIeeeId = selected.ieeeId;
        lineSwitch.lightEpId = selected.epId;
        DatabaseManager.getInstance().saveLineSwitch(lineSwitch);
      } 
      adapter.changed = true;
	  dialog.cancel();
    } 
  }
}
