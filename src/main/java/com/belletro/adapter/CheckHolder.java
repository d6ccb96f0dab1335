package com.belletro.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

class CheckHolder {
    CheckBox checkBox;
    ImageView icon;
    /**
     * Holder for one row of CameraSelectAdapter, kept on the row view so the view lookups run
     * only once.
     */
    final CameraSelectAdapter owner;

    CheckHolder(CameraSelectAdapter adapter) {
        this.owner = adapter;
    }
}
