/*
 * View holder that caches a row's image and frame views for reuse.
 */
package com.belletro.adapter;

import android.widget.ImageView;

class ImageHolder {

	final BackgroundAdapter owner;
	ImageView image, frame;

	ImageHolder(final BackgroundAdapter owner) {
		this.owner = owner;
	}
}
