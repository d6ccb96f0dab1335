/*
 * Shows a caller-supplied DeviceInfo list with a checkbox per row, of which at most one is
 * selected, tracked as a single selectedPosition. The constructor preselects the row whose ieeeId
 * and epId match the given pair. RadioClickListener moves or clears the selection, and
 * getSelectedItem returns that device or null.
 */
package com.belletro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.belletro.data.DeviceInfo;
import com.belletro.smarthome.R;
import com.belletro.util.DeviceDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选适配器
 * 用于显示可单选的设备列表
 */
@SuppressLint("UseSparseArrays") public class RadioAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items = new ArrayList();
    /**
     * -1 means no row is selected.
     */
    int selectedPosition = -1;

    public RadioAdapter(Context context, String ieeeId, String epId, @SuppressWarnings("rawtypes") List items){
        inflater = LayoutInflater.from(context);
        this.items = items;

        for (int i =0; i<items.size(); i++){
            DeviceInfo item = (DeviceInfo) items.get(i);
            // There is no break, so when several rows match, the last one wins, e.g. matches at 1
            // and 4 leave 4 selected.
            if(item.ieeeId.equals(ieeeId) && item.epId.equals(epId)){
                selectedPosition = i;
            }
        }
    }

    public DeviceInfo getSelectedItem() {
        // The selection is a position in the current list, so it points at whatever device now
        // sits there.
        return selectedPosition==-1?null:(DeviceInfo) items.get(selectedPosition);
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
        RadioViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dialog, parent, false);
            holder = new RadioViewHolder(this);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.radio_btn);
            holder.icon = (ImageView) convertView.findViewById(R.id.radio_img);
            convertView.setTag(holder);
        } else {
            holder = (RadioViewHolder) convertView.getTag();
        }
        DeviceInfo item = (DeviceInfo) items.get(position);

        // The checked state comes only from selectedPosition, so a recycled row never keeps an old
        // check.
        if(selectedPosition == position){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setText(item.name);
        DeviceDialogs.setDeviceIcon(holder.icon, item.deviceTypeId);

        holder.checkBox.setOnClickListener(new RadioClickListener(this, position));
        
        return convertView;
    }
}
