/*
 * Caches the child views of one SceneAdapter cell, so getView looks them up once per inflated view
 * and reuses them on recycling.
 */
package com.belletro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.belletro.view.SquareLayout;

class SceneViewHolder {
    final SceneAdapter adapter;
    ImageView image;
    TextView titleText;
    ImageView editButton;
    ImageView deleteButton;
    SquareLayout container;

    SceneViewHolder(SceneAdapter adapter) {
        this.adapter = adapter;
    }
}
