/*
 * Caches the child views of one SceneActionAdapter grid cell, so getView looks them up once per
 * inflated view and reuses them when the view is recycled.
 */
package com.belletro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.belletro.view.SquareLayout;

class DeviceViewHolder {
    final SceneActionAdapter adapter;
    ImageView image;
    TextView titleText;
    ImageView editButton;
    ImageView deleteButton;
    SquareLayout container;
    ImageView offlineTip;
    ImageView powerTip;
    ImageView alarmTip;
    ImageView safedIcon;

    DeviceViewHolder(SceneActionAdapter adapter) {
        this.adapter = adapter;
    }
}
