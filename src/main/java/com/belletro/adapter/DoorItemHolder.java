/*
 * View holder caching one door-list row's name text, icon and edit button, plus its owning
 * adapter.
 */
package com.belletro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DoorItemHolder {
  TextView nameText;
  
  ImageView imgIcon;
  
  ImageView editButton;
  
  final DoorListAdapter adapter;
  
  DoorItemHolder(DoorListAdapter adapter) {
    this.adapter = adapter;
  }
}
