/*
 * View holder that caches a ringtone row's checkbox for reuse.
 */
package com.belletro.adapter;

import android.widget.CheckBox;

class RingtoneHolder {

	final RingtoneAdapter adapter;
	CheckBox radioButton;

	RingtoneHolder(final RingtoneAdapter adapter) {
		this.adapter = adapter;
	}
}
