package com.belletro.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches one recycled row's views so getView does not have to call findViewById again.
 */
class ItemViewHolder {
  ImageView imgIconH;
  
  ImageView imgIconA;
  
  ImageView imgIconF;
  
  ImageView imgIconC;
  
  ImageView imgIconI;
  
  ImageView imgIconJ;
  
  ImageView imgIconK;
  
  TextView titleText;
  
  ImageView imgIconD;
  
  RelativeLayout container;
  
  ImageView imgIconB;
  
  final DeviceAdapter2 adapter;
  
  ItemViewHolder(DeviceAdapter2 adapter) {
    this.adapter = adapter;
  }
}
