package com.belletro.util;

import android.view.View;

/**
 * A click listener that acts only after several taps in a row, each within 500 ms of the last
 * one; the count then starts again.
 */
public abstract class MultiClickListener implements View.OnClickListener {
	private static final int CLICK_COUNT = 5;
	private static final long CLICK_INTERVAL = 500;

	private int clicks = 0;
	private long lastClickTime = 0;

	public abstract void onMultiClick(View v);

	@Override
	public void onClick(View v) {
		long now = System.currentTimeMillis();
		// A gap over 500 ms starts a new series, and the tap after the gap counts as its first.
		if (now - lastClickTime > CLICK_INTERVAL) {
			clicks = 0;
		}
		lastClickTime = now;
		clicks++;
		// The fifth quick tap fires and resets, so a sixth quick tap starts again at one.
		if (clicks >= CLICK_COUNT) {
			clicks = 0;
			onMultiClick(v);
		}
	}
}
