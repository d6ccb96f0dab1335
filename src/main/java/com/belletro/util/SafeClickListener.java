package com.belletro.util;

import android.view.View;

/**
 * A click listener that drops a click coming within 250 ms of the previous one, so a quick
 * double tap does not run the action twice.
 */
public abstract class SafeClickListener implements View.OnClickListener {

	public abstract void onSafeClick(View v);

	@Override
	public void onClick(View v) {
		// A dropped click is lost; nothing runs it later.
		if (!AppUtil.isDoubleClick()) {
			onSafeClick(v);
		}
	}
}
