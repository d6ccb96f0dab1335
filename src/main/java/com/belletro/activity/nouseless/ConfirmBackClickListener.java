/*
 * Title-bar button handler for the edit screen that goes through confirmSave, so it behaves
 * exactly like the back key.
 */
package com.belletro.activity.nouseless;

import android.view.View;

class ConfirmBackClickListener implements View.OnClickListener {
    final TimingSceneEidt activity;

    ConfirmBackClickListener(TimingSceneEidt activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmSave();
    }
}
