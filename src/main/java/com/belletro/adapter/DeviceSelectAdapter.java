/*
 * Lists every switch device from DatabaseManager with a checkbox, so one device can be chosen for
 * a LineSwitch. checkedStates maps each row position to a Boolean. The constructor checks the row
 * matching the switch's light ieeeId and epId. DeviceSelectClickListener clears all entries and
 * stores only the clicked one, and getSelectedItem returns the first checked device or null.
 */
package com.belletro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.belletro.data.DeviceInfo;
import com.belletro.data.LineSwitch;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.R;
import com.belletro.util.DeviceDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备选择适配器
 * 用于选择开关设备
 */
@SuppressLint("UseSparseArrays") public class DeviceSelectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items = new ArrayList();
    /**
     * Keys are row positions, and the constructor gives every position from 0 to n-1 an entry.
     */
    SparseArray checkedStates = new SparseArray<>();

    /**
     * 构造函数
     * 加载所有开关设备并设置默认选中项
     */
    public DeviceSelectAdapter(Context context, LineSwitch lineSwitch){
        inflater = LayoutInflater.from(context);
        items = DatabaseManager.getInstance().getSwitchDevices();

        // Every row gets an explicit true or false, which getSelectedItem relies on when it
        // unboxes each key.
        for (int i =0; i<items.size(); i++){
            DeviceInfo item = (DeviceInfo) items.get(i);
            // The light currently bound to the switch starts checked.
            if(item.ieeeId.equals(lineSwitch.lightIeeeId) && item.epId.equals(lineSwitch.lightEpId)){
                // If several rows match, each starts checked and getSelectedItem returns the first
                // of them.
                checkedStates.put(i, true);
            }else{
                checkedStates.put(i, false);
            }
        }
    }

    public DeviceInfo getSelectedItem() {
        for (int i = 0; i < checkedStates.size(); i++) {
            // Looking up key i works because keys are exactly 0 to n-1, e.g. with three rows and
            // row 1 checked, this returns items.get(1). With no row checked, the method returns
            // null.
            if((boolean) checkedStates.get(i)) {
                return (DeviceInfo) items.get(i);
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceSelectViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dialog, parent, false);
            holder = new DeviceSelectViewHolder(this);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.radio_btn);
            holder.icon = (ImageView) convertView.findViewById(R.id.radio_img);
            convertView.setTag(holder);
        } else {
            holder = (DeviceSelectViewHolder) convertView.getTag();
        }
        
        DeviceInfo item = (DeviceInfo) items.get(position);

        // The null check covers a position with no entry, and the else branch stores false so
        // every drawn row has a key.
        if (checkedStates.get(position) != null && (boolean) checkedStates.get(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
            checkedStates.put(position, false);
        }

        holder.checkBox.setText(item.name);
        DeviceDialogs.setDeviceIcon(holder.icon, item.deviceTypeId);

        // A new listener per bind makes a recycled checkbox report this row's position.
        holder.checkBox.setOnClickListener(new DeviceSelectClickListener(this, position));
        
        return convertView;
    }
}
