/*
 * Click handler that asks SetSystemList to show its IP dialog.
 */
package com.belletro.activity.system;

import android.view.View;

class OpenIpDialogListener implements View.OnClickListener {
    final SetSystemList activity;

    OpenIpDialogListener(SetSystemList activity) { this.activity = activity; }

    public void onClick(View v) { activity.showIpDialog(); }
}
