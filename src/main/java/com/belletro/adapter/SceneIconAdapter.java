/*
 * Backs a picker grid of scene icons whose drawable resource ids come from
 * DrawableResources.getSceneDrawableIds. The caller marks one position with setSelectedIcon, and
 * getView then puts that cell's background and image into the selected state, which their
 * drawables can use to highlight it.
 */
package com.belletro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belletro.smarthome.R;
import com.belletro.util.DrawableResources;

import java.util.List;

public class SceneIconAdapter extends BaseAdapter {
    /**
     * Drawable resource ids as Integer values, read once when the adapter is created.
     */
    private List icons = DrawableResources.getSceneDrawableIds();
    /**
     * A position, not a resource id; -1 means no icon is selected.
     */
    private int selectedIcon = -1;
    private LayoutInflater inflater;

    public SceneIconAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public Integer getSelectedIcon() {
        return selectedIcon;
    }

    /**
     * Redraws so that the highlight moves to the new position.
     */
    public void setSelectedIcon(int position) {
        selectedIcon = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SceneIconViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_icon, parent, false);
            holder = new SceneIconViewHolder(this);
            convertView.setTag(holder);
            holder.image = (ImageView) convertView.findViewById(R.id.ItemImg);
            holder.background = (ImageView) convertView.findViewById(R.id.ItemBG);
        } else {
            holder = (SceneIconViewHolder) convertView.getTag();
        }
        holder.image.setImageResource((Integer) icons.get(position));
        // Both selected states are set on every bind, because a recycled view keeps the last
        // cell's highlight.
        if(selectedIcon == position){
            holder.background.setSelected(true);
            holder.image.setSelected(true);
        } else {
            holder.background.setSelected(false);
            holder.image.setSelected(false);
        }
        return convertView;
    }
}
