/*
 * Starts the SetSystemVoice screen from SetSystemList with an explicit intent; no extras are
 * passed and no result is awaited.
 */
package com.belletro.activity.system;

import android.content.Intent;
import android.view.View;

class OpenSystemVoiceListener implements View.OnClickListener {
    final SetSystemList activity;

    OpenSystemVoiceListener(SetSystemList activity) { this.activity = activity; }

    public void onClick(View v) {
        Intent intent = new Intent(activity.context, SetSystemVoice.class);
        activity.startActivity(intent);
    }
}
