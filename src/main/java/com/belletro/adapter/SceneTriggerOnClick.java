package com.belletro.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.belletro.data.Pair;

/**
 * Opens the scene picker for slot 1 of the pair; SceneBindClick writes slot 1 into securityScene.
 */
class SceneTriggerOnClick implements OnClickListener {
  final DeviceListAdapter adapter;
  
  final TextView textView;
  
  final Pair pair;
  
  SceneTriggerOnClick(DeviceListAdapter adapter, TextView textView, Pair pair) {
    this.adapter = adapter;
    this.textView = textView;
    this.pair = pair;
  }
  
  public void onClick(View view) {
	adapter.showAddSceneDialog(this.textView, this.pair, 1);
  }
}
