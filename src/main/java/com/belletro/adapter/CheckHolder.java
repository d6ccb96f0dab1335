package com.belletro.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

class CheckHolder {
    CheckBox checkBox;
    ImageView icon;
    /**
     * Holder for one row of DeviceSelectAdapter2, kept on the row view so the view lookups run
     * only once.
     */
    final DeviceSelectAdapter2 owner;

    CheckHolder(DeviceSelectAdapter2 adapter) {
        this.owner = adapter;
    }
}
