/*
 * View holder that caches a Wi-Fi row's SSID text and its selection, lock and signal icons.
 */
package com.belletro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class WifiHolder {

	final WifiAdapter adapter;
	ImageView chooseIcon, encryptIcon, qualityIcon;
	TextView ssidText;

	WifiHolder(final WifiAdapter adapter) {
		this.adapter = adapter;
	}
}
