/*
 * Dialog button that builds a message with AppUtil.buildMessage (type 7, the current home id, 2,
 * and action 16 with no payload), sends it as a service broadcast, then closes the dialog.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;

import com.belletro.util.AppConstants;
import com.belletro.util.AppUtil;
import com.belletro.util.BroadcastIntents;

class SendBroadcastListener implements View.OnClickListener {
    final SetSystemList activity;
    final Dialog dialog;

    SendBroadcastListener(SetSystemList activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        String json = AppUtil.buildMessage(7, AppConstants.currentHomeId, 2, AppUtil.buildActionJson(16, null));
        activity.context.sendBroadcast(BroadcastIntents.createServiceBroadcast(7, json));
        dialog.cancel();
    }
}
