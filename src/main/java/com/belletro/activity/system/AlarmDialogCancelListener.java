/*
 * Cancel button for an AlarmOperation dialog; on click it only closes the dialog and leaves alarm
 * data untouched.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;

class AlarmDialogCancelListener implements View.OnClickListener {
    final Dialog dialog;
    AlarmOperation alarm;

    AlarmDialogCancelListener(AlarmOperation alarm , Dialog dialog) {
        this.alarm = alarm;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.cancel();
    }
}
