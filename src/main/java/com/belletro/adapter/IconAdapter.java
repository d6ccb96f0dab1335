/*
 * Supplies the icon grid for the room edit chain's icon step, with one cell per drawable ID from
 * DrawableResources.getRoomDrawableIds. It tracks one selected position, which highlights that
 * cell's background view.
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

public class IconAdapter extends BaseAdapter {
	/**
	 * A cell's position in this list is what IconConfirmListener stores as the room's imgId.
	 */
	private List icons = DrawableResources.getRoomDrawableIds();
	/**
	 * -1 means nothing chosen; RoomAdapter replaces it with the room's imgId right after building
	 * the adapter.
	 */
	private int selectedIndex = -1;

	private LayoutInflater inflater;

	public IconAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public Integer getSelected() {
		return this.selectedIndex;
	}

	public void setSelected(int position) {
		this.selectedIndex = position;
		// Redraws all cells so the previous highlight clears.
		IconAdapter.this.notifyDataSetChanged();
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
		IconViewHolder holder;
		// Recycled views reuse the holder stored as their tag instead of looking up their children
		// again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_icon, parent, false);
			holder = new IconViewHolder(this);
			convertView.setTag(holder);
			holder.icon = (ImageView) convertView.findViewById(R.id.ItemImg);
			holder.background = (ImageView) convertView.findViewById(R.id.ItemBG);
		} else {
			holder = (IconViewHolder) convertView.getTag();
		}
		holder.icon.setImageResource((Integer) icons.get(position));

		if (this.selectedIndex == position) {
			holder.background.setSelected(true);
			holder.icon.setSelected(true);
		} else {
			holder.background.setSelected(false);
			holder.icon.setSelected(true);
		}

		return convertView;
	}

}
