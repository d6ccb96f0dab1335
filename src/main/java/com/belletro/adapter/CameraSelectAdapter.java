/*
 * Backs a checkbox list of camera entries and records, by row position, which rows are checked, so
 * getCheckedItems can return the chosen items in list order. getView binds each row and gives its
 * checkbox a DeviceCheckClickListener. That listener writes the box's new state into checkedStates
 * and calls notifyDataSetChanged, and getView then re-applies the stored state to whatever view
 * shows that row. Because state is keyed by position, it stays correct only while the items list
 * keeps its order and length.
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

import com.belletro.data.CameraInfo;
import com.belletro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"UseSparseArrays"})
public class CameraSelectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items = new ArrayList<>();
    // Checked flag per row position. A missing entry and false both mean unchecked. The field is
    // package-private so that DeviceCheckClickListener can write to it.
    SparseArray<Boolean> checkedStates = new SparseArray<>();

    public CameraSelectAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public List getCheckedItems() {
        List selectedItems = new ArrayList<>();
        // Walks positions 0 to size-1 and keeps only entries stored as true. For example, states
        // {1: true, 2: false} over three items return just item 1.
        for (int i = 0; i < items.size(); i++) {
            if (checkedStates.get(i) != null && checkedStates.get(i).booleanValue()) {
                selectedItems.add(items.get(i));
            }
        }
        return selectedItems;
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
        CheckHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dialog, parent, false);
            // The holder is stored as the view's tag, so a recycled view skips the findViewById
            // lookups.
            holder = new CheckHolder(this);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.radio_btn);
            holder.icon = (ImageView) convertView.findViewById(R.id.radio_img);
            convertView.setTag(holder);
        } else {
            holder = (CheckHolder) convertView.getTag();
        }
        // Every element of items must be a CameraInfo, or this cast throws.
        CameraInfo item = (CameraInfo) this.items.get(position);
        holder.checkBox.setText(item.devName);
        holder.icon.setImageResource(R.drawable.dev_camera);
        // A fresh listener on each bind makes the captured position match the row this recycled
        // view now shows.
        holder.checkBox.setOnClickListener(new DeviceCheckClickListener(this, position));
        // A recycled checkbox still shows the previous row's state, so the check is always set
        // explicitly, and an unchecked row is stored as false.
        if (checkedStates.get(position) == null || !this.checkedStates.get(position).booleanValue()) {
            holder.checkBox.setChecked(false);
            this.checkedStates.put(position, false);
        } else {
            holder.checkBox.setChecked(true);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
