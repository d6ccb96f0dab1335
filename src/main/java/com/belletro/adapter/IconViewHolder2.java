package com.belletro.adapter;

import android.widget.ImageView;

/**
 * Caches the icon and background views of an icon tile.
 */
class IconViewHolder2 {
    final IconAdapter2 adapter;
    ImageView background;
    ImageView image;

    IconViewHolder2(IconAdapter2 adapter) {
        this.adapter = adapter;
    }
}
