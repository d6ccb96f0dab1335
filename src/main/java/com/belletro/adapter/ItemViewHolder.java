/*
 * View holder for a DeviceListAdapter row, caching the row's image, status tips (signal, offline,
 * power, alarm, safe), name, and its linkage, edit and delete buttons so lookups run once per
 * inflated row.
 */
package com.belletro.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemViewHolder {
  ImageView itemImage;
  
  ImageView signalIcon;
  
  ImageView offlineTip;
  
  ImageView powerTip;
  
  ImageView alarmTip;
  
  ImageView safeIcon;
  
  ImageView linkageButton;
  
  TextView nameText;
  
  ImageView editButton;
  
  RelativeLayout itemContext;
  
  ImageView deleteButton;
  
  final DeviceListAdapter adapter;
  
  ItemViewHolder(DeviceListAdapter adapter) {
    this.adapter = adapter;
  }
}
