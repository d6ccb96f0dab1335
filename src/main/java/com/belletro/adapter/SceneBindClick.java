/*
 * Confirm listener for the scene picker: writes the chosen scene's scenarioId into one of a Pair's
 * two scene fields, chosen by slot, or 0 when nothing is picked, then saves the pair and shows the
 * scene name.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.belletro.data.Pair;
import com.belletro.data.Scene;
import com.belletro.database.DatabaseManager;

class SceneBindClick implements OnClickListener {
  final ListView listView;
  
  final Dialog dialog;
  
  final SingleChoiceAdapter selectAdapter;
  
  final TextView textView;
  
  final int slot;
  
  final Pair pair;
  
  final DeviceListAdapter adapter;
  
  SceneBindClick(DeviceListAdapter adapter, ListView listView, Dialog dialog, SingleChoiceAdapter selectAdapter, TextView textView, int slot, Pair pair) {
    this.adapter = adapter;
    this.listView = listView;
    this.dialog = dialog;
    this.selectAdapter = selectAdapter;
    this.textView = textView;
    this.slot = slot;
    this.pair = pair;
  }
  
  public void onClick(View view) {
    // With no scenes listed the dialog just closes; the pair and changed flag stay as they were.
    if (this.listView.getCount() == 0) {
      dialog.cancel();
    } else {
	Scene scene = selectAdapter.getSelectedItem();
    // Unlike LightBindClick, clearing a slot stores 0 and still saves the pair rather than
    // deleting a record.
    if (scene == null) {
      textView.setText("\u672a\u7ed1\u5b9a\u573a\u666f");
      // Slot 1 maps to securityScene; any other value, not only 2, maps to unSecurityScene.
      if (slot == 1) {
        pair.securityScene = 0;
      } else {
        pair.unSecurityScene = 0;
      } 
    } else {
      textView.setText(scene.name);
      // Example: slot 2 with a scene of scenarioId 7 sets unSecurityScene to 7.
      if (slot == 1) {
        pair.securityScene = scene.scenarioId;
      } else {
        pair.unSecurityScene = scene.scenarioId;
      } 
    } 
    DatabaseManager.getInstance().saveDoorScene(pair);
    adapter.changed = true;
    dialog.cancel();
    }
  }
}
