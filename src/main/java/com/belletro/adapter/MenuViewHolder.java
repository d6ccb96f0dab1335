/*
 * Caches a menu cell's icon, title and square container for one MenuAdapter.
 */
package com.belletro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.belletro.view.SquareLayout;

class MenuViewHolder {
	final MenuAdapter owner;
	ImageView icon;
	TextView title;
	SquareLayout container;
	MenuViewHolder(MenuAdapter owner)
	{
		this.owner = owner;
	}
}
