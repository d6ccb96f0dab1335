/*
 * MultiClickListener subclass for SetDevice whose onMultiClick opens the delete dialog;
 * MultiClickListener decides when that fires.
 */
package com.belletro.activity.system;

import android.view.View;

import com.belletro.util.MultiClickListener;

class SetDeviceClickListener extends MultiClickListener {

    @Override
    public void onMultiClick(View v) { device.showDeleteDialog(); }

    private final SetDevice device;

    SetDeviceClickListener(SetDevice device) {
        super();
        this.device = device;
    }
}
