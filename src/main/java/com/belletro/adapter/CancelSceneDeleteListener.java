/*
 * Click handler for the cancel button of TimerSceneAdapter's delete dialog; cancelling leaves the
 * adapter's timers list and the captured position unchanged.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

class CancelSceneDeleteListener implements View.OnClickListener {
    final TimerSceneAdapter adapter;
    final Dialog dialog;

    CancelSceneDeleteListener(TimerSceneAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
