/*
 * View holder that caches a voice row's name text view for reuse.
 */
package com.belletro.adapter;

import android.widget.TextView;

class VoiceNameHolder {

	final VoiceAdapter adapter;
	TextView nameText;

	VoiceNameHolder(final VoiceAdapter adapter) {
		this.adapter = adapter;
	}
}
