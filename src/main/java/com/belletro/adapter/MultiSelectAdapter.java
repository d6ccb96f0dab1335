/*
 * Shows a caller-supplied DeviceInfo list with a checkbox per row, where any number of rows can be
 * checked. checkedStates maps position to Boolean and starts empty. getView stores false for
 * unchecked rows it draws, and MultiSelectClickListener stores the clicked box's state.
 * getCheckedItems returns the checked devices in list order.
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
import com.belletro.smarthome.R;
import com.belletro.util.DeviceDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选适配器
 * 用于显示可多选的设备列表
 */
@SuppressLint("UseSparseArrays") public class MultiSelectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items = new ArrayList();
    /**
     * Starts empty; a position with no entry counts as unchecked everywhere it is read.
     */
    SparseArray checkedStates = new SparseArray<>();

    public MultiSelectAdapter(Context context, @SuppressWarnings("rawtypes") List items){
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public List getCheckedItems() {
        List checkedItems = new ArrayList();

        // The loop runs over items, not the map, so rows never drawn or clicked have no key and
        // are skipped by the null check. For example, with rows 0 and 2 checked out of four, it
        // returns item 0 then item 2, and it returns an empty list when none are checked.
        for (int i = 0; i < items.size(); i++) {
            // 检查复选框的选中状态
            if (checkedStates.get(i) != null && (boolean) checkedStates.get(i)) {
                checkedItems.add(items.get(i));
            }
        }
        return checkedItems;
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
        MultiSelectViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dialog, parent, false);
            holder = new MultiSelectViewHolder(this);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.radio_btn);
            holder.icon = (ImageView) convertView.findViewById(R.id.radio_img);
            convertView.setTag(holder);
        } else {
            holder = (MultiSelectViewHolder) convertView.getTag();
        }
        DeviceInfo item = (DeviceInfo) items.get(position);
        if (checkedStates.get(position) != null && (boolean) checkedStates.get(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
            // Storing false here gives each drawn row an entry.
            checkedStates.put(position, false);
        }

        holder.checkBox.setText(item.name);
        DeviceDialogs.setDeviceIcon(holder.icon, item.deviceTypeId);

        holder.checkBox.setOnClickListener(new MultiSelectClickListener(this, position));
        
        return convertView;
    }
}
