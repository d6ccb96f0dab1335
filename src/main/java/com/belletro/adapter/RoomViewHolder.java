/*
 * Caches one room cell's image, edit and delete buttons, name text and square container, stored as
 * the cell's tag.
 */
package com.belletro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.belletro.view.SquareLayout;

class RoomViewHolder {
	ImageView itemImage;
	ImageView editButton;
	ImageView deleteButton;
	TextView nameText;
	SquareLayout container;

	final RoomAdapter owner;
	RoomViewHolder(RoomAdapter owner)
	{
		this.owner = owner;
	}
}
