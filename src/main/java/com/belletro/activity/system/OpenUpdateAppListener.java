/*
 * Opens the UpdateAPP screen from SetSystemList with request code 0, so any result returns to the
 * activity's onActivityResult with that code.
 */
package com.belletro.activity.system;

import android.content.Intent;
import android.view.View;

import com.belletro.activity.popwindow.UpdateAPP;

class OpenUpdateAppListener implements View.OnClickListener {
    final SetSystemList activity;

    OpenUpdateAppListener(SetSystemList activity) { this.activity = activity; }

    public void onClick(View v) {
        Intent intent = new Intent(activity.context, UpdateAPP.class);
        activity.startActivityForResult(intent, 0);
    }
}
