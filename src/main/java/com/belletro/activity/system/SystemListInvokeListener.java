package com.belletro.activity.system;

import android.view.View;

/**
 * Opens the LAN IP dialog when the row is tapped.
 */
class SystemListInvokeListener implements View.OnClickListener {
    final SetSystemList activity;

    SystemListInvokeListener(SetSystemList activity) { this.activity = activity; }

    public void onClick(View v) { activity.showIpDialog(); }
}
