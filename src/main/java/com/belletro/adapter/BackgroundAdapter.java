/*
 * Supplies the grid of background shapes for the room edit chain's last step. Each cell shows one
 * drawable ID from DrawableResources.getShapeDrawableIds. One selected index, set by item taps or
 * by the dialog to the room's current bgId, drives the frame view's selected state.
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

public class BackgroundAdapter extends BaseAdapter {
	/**
	 * Drawable resource IDs as Integers; a cell's position in this list is the value later stored
	 * as a room's bgId.
	 */
	private List backgrounds = DrawableResources.getShapeDrawableIds();
	/**
	 * -1 means nothing picked; the confirm step refuses to save while it is -1.
	 */
	private int selectedIndex = -1;

	private LayoutInflater inflater;

	public BackgroundAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public Integer getSelected() {
		return this.selectedIndex;
	}

	/**
	 * Redraws every cell so the old and new selection frames update together.
	 */
	public void setSelected(int position) {
		this.selectedIndex = position;
		BackgroundAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return backgrounds.size();
	}

	@Override
	public Object getItem(int position) {
		return backgrounds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageHolder holder;
		// Inflates only when the grid has no view to recycle; the holder saved as the tag spares
		// findViewById on later binds.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_icon, parent, false);
			holder = new ImageHolder(this);
			convertView.setTag(holder);
			holder.image = (ImageView) convertView.findViewById(R.id.ItemImg);
			holder.frame = (ImageView) convertView.findViewById(R.id.ItemBG);
		} else {
			holder = (ImageHolder) convertView.getTag();
		}
		// Clears any bitmap left on a recycled view so it does not cover the shape drawn as the
		// background.
		holder.image.setImageBitmap(null);
		holder.image.setBackgroundResource((Integer) backgrounds.get(position));

		// Only the frame view shows the selection; image is set to selected in both branches.
		if (this.selectedIndex == position) {
			holder.frame.setSelected(true);
			holder.image.setSelected(true);
		} else {
			holder.frame.setSelected(false);
			holder.image.setSelected(true);
		}

		return convertView;
	}

}
