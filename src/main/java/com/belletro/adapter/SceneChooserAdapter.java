/*
 * List adapter for the scene-picking dialog that TimerSceneAdapter opens. It loads the enabled
 * scenarios from DatabaseManager once and shows each as a checkbox with its image. It keeps one
 * selection in selectedId and selectedGroup. GroupCheckListener writes those two fields and calls
 * notifyDataSetChanged, and getView then checks only rows whose scenarioId matches, so the list
 * acts like a radio group.
 */
package com.belletro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belletro.data.Scene;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.R;
import com.belletro.util.DrawableResources;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class SceneChooserAdapter extends BaseAdapter {
    private List groups;
    private LayoutInflater inflater;
    /**
     * These are package-private so GroupCheckListener can set them; null and -1 mean nothing is
     * chosen, which is the starting state.
     */
    Scene selectedGroup;
    int selectedId;

    public SceneChooserAdapter(Context context) {
        this.groups = new ArrayList();
        this.selectedId = -1;
        this.inflater = LayoutInflater.from(context);
        // This replaces the empty ArrayList set above. The list is read only in this constructor,
        // so scenarios enabled later appear only in a new adapter.
        this.groups = DatabaseManager.getInstance().getEnabledScenarios();
    }

    public Scene getSelectedGroup() {
        return this.selectedGroup;
    }

    @Override
    public int getCount() {
        return this.groups.size();
    }

    @Override
    public Object getItem(int position) {
        return this.groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_dialog, parent, false);
            holder = new GroupHolder(this);
            holder.checkBox = convertView.findViewById(R.id.radio_btn);
            holder.icon = convertView.findViewById(R.id.radio_img);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        Scene scene = (Scene) this.groups.get(position);
        holder.checkBox.setText(scene.name);
        DrawableResources.setSceneImage(holder.icon, scene.imgId);
        // Both branches set the state, because a recycled row could still be checked from the
        // scene it showed earlier.
        if (scene.scenarioId == this.selectedId) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnClickListener(new GroupCheckListener(this, scene));
        return convertView; // 返回修改后的视图
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged(); // 调用父类的通知数据集改变方法
    }
}
