/*
 * Lists scenes from DatabaseManager as a single-choice checkbox list. type decides which scene is
 * left out and which starts checked. checkedStates maps each position to a Boolean, and
 * SingleChoiceClickListener keeps at most one entry true. getSelectedItem returns the first
 * checked scene, or null when none is checked.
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

import com.belletro.data.Scene;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.R;
import com.belletro.util.DrawableResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选适配器
 * 用于显示可单选的场景列表
 */
@SuppressLint("UseSparseArrays") public class SingleChoiceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items = new ArrayList();
    SparseArray checkedStates = new SparseArray<>();

    public SingleChoiceAdapter(Context context, int checkedId, int singleId, int type){
        inflater = LayoutInflater.from(context);
        // With checkedId 3 and singleId 7: type 1 lists every scene but 7 and checks 3, while any
        // other type lists every scene but 3 and checks 7.
        if(type == 1) {
            items = DatabaseManager.getInstance().getScenariosExcept(singleId);
        }else{
            items = DatabaseManager.getInstance().getScenariosExcept(checkedId);
            // Reassigning the parameter makes the loop below check the scene matching singleId.
            checkedId = singleId;
        }

        // Every position gets an entry, which getSelectedItem needs when it unboxes each key from
        // 0 to n-1.
        for (int i =0; i<items.size(); i++){
            Scene item = (Scene) items.get(i);
            if(item.scenarioId == checkedId){
                checkedStates.put(i, true);
            }else{
                checkedStates.put(i, false);
            }
        }
    }

    public Scene getSelectedItem() {
        for (int i = 0; i < checkedStates.size(); i++) {
            // Key i is a row position, so the first true entry in list order is returned.
            if((boolean) checkedStates.get(i)) {
                return (Scene) items.get(i);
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
        SingleChoiceViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dialog, parent, false);
            holder = new SingleChoiceViewHolder(this);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.radio_btn);
            holder.icon = (ImageView) convertView.findViewById(R.id.radio_img);
            convertView.setTag(holder);
        } else {
            holder = (SingleChoiceViewHolder) convertView.getTag();
        }
        
        Scene item = (Scene) items.get(position);

        // 设置复选框选中状态
        // 根据当前位置的选中状态设置复选框
        if (checkedStates.get(position) != null && (boolean) checkedStates.get(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
            // Storing false here keeps an entry for every drawn row.
            checkedStates.put(position, false);
        }

        // 设置项目名称和图标
        holder.checkBox.setText(item.name);
        // The icon is chosen by the scene's imgId.
        DrawableResources.setSceneImage(holder.icon, item.imgId);

        // 设置复选框的点击监听器
        holder.checkBox.setOnClickListener(new SingleChoiceClickListener(this, position));
        
        return convertView;
    }
}
