/*
 * Caches the background and image views of one SceneIconAdapter cell, so recycled views skip the
 * view lookups.
 */
package com.belletro.adapter;

import android.widget.ImageView;

class SceneIconViewHolder {
    final SceneIconAdapter adapter;
    ImageView background;
    ImageView image;

    SceneIconViewHolder(SceneIconAdapter adapter) {
        this.adapter = adapter;
    }
}
