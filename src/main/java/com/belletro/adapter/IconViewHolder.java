/*
 * Caches an icon cell's image and background views, kept as the cell's tag.
 */
package com.belletro.adapter;

import android.widget.ImageView;

class IconViewHolder {
	ImageView icon;
	ImageView background;
	final IconAdapter owner;
	IconViewHolder(IconAdapter owner)
	{
		this.owner = owner;
	}
}
