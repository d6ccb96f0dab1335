/*
 * Click handler that finishes the SetSystemList activity when its view is clicked.
 */
package com.belletro.activity.system;

import android.view.View;

class SystemListFinishListener implements View.OnClickListener {
    final SetSystemList activity;

    SystemListFinishListener(SetSystemList activity) { this.activity = activity; }

    public void onClick(View v) {
        activity.finish();
    }
}
