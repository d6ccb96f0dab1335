/*
 * ListView adapter that shows devices loaded once from DatabaseManager.getLightDevices() at
 * construction, one row per device. Rows reuse inflated views through DoorItemHolder tags, show
 * only the device name, and open the device's lock-user screen through DoorItemClick.
 */
package com.belletro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletro.data.DeviceInfo;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.R;
import com.belletro.util.DeviceDialogs;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"UseSparseArrays"})
public class DoorListAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  
  // Replaced by the database list in the constructor; there is no reload method, so later database
  // changes appear only in a new adapter.
  private List devices = new ArrayList();
  
  Context context;
  
  public DoorListAdapter(Context context) {
    this.inflater = LayoutInflater.from(context);
    this.devices = DatabaseManager.getInstance().getLightDevices();
    this.context = context;
  }
  
  public int getCount() {
    return this.devices.size();
  }
  
  public Object getItem(int position) {
    return this.devices.get(position);
  }
  
  public long getItemId(int position) {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent) {
    DoorItemHolder holder;
    // Inflate and look up child views only for a fresh row; recycled rows reuse the holder stored
    // in the tag.
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.item_door_list, parent, false);
      holder = new DoorItemHolder(this);
      holder.imgIcon = (ImageView)convertView.findViewById(R.id.img_icon);
      holder.editButton = (ImageView)convertView.findViewById(R.id.btn_edit);
      holder.nameText = (TextView)convertView.findViewById(R.id.txt_name);
      convertView.setTag(holder);
    } else {
      holder = (DoorItemHolder)convertView.getTag();
    } 
    DeviceInfo device = (DeviceInfo)this.devices.get(position);
    holder.nameText.setText(device.name);
    holder.editButton.setVisibility(View.GONE);
    holder.imgIcon.setVisibility(View.GONE);
    DeviceDialogs.setDeviceIcon(holder.imgIcon, device.deviceTypeId);
    // A new listener is attached on every bind because a recycled row may have shown a different
    // device before.
    convertView.setOnClickListener(new DoorItemClick(this, device));
    return convertView;
  }
}
