/*
 * Item click handler for the voice list in SetSystemVoice. It switches the screen to mode 1, shows
 * the tapped entry's name as the title, and replaces the list's adapter with a RingtoneAdapter for
 * that entry's type id.
 */
package com.belletro.activity.system;

import android.view.View;
import android.widget.AdapterView;

import com.belletro.adapter.RingtoneAdapter;

class VoiceItemClickListener implements AdapterView.OnItemClickListener {
    final SetSystemVoice voiceActivity;

    VoiceItemClickListener(SetSystemVoice voiceActivity) { this.voiceActivity = voiceActivity; }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        voiceActivity.mode = 1;
        String name = voiceActivity.voiceAdapter.getName(position);
        voiceActivity.titleText.setText(name);
        // The list view itself is reused, and only its adapter changes from voiceAdapter to the
        // new RingtoneAdapter.
        voiceActivity.ringtoneAdapter = new RingtoneAdapter(voiceActivity.context, voiceActivity.voiceAdapter.getTypeId(position));
        voiceActivity.voiceList.setAdapter(voiceActivity.ringtoneAdapter);
    }
}
