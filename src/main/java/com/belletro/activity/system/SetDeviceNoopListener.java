/*
 * Click handler bound to SetDevice whose onClick does nothing, so clicks have no effect.
 */
package com.belletro.activity.system;

import android.view.View;

class SetDeviceNoopListener implements View.OnClickListener {
    final SetDevice device;

    SetDeviceNoopListener(SetDevice device) { this.device = device; }

    public void onClick(View v) { }
}
