/*
 * Dialog button that opens SetUserInfo with the extra type set to 4, then closes the dialog. The
 * activity is started first, so the dialog is dismissed while the new screen opens.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.belletro.activity.safe.SetUserInfo;

class OpenUserInfoListener implements View.OnClickListener {
    final SetSystemList activity;
    final Dialog dialog;

    OpenUserInfoListener(SetSystemList activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity.context, SetUserInfo.class);
        intent.putExtra("type", 4);
        activity.startActivity(intent);
        dialog.cancel();
    }
}
