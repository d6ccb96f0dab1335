/*
 * Click handler that cancels the dialog passed to its constructor, whichever view was clicked; the
 * config reference is only stored.
 */
package com.belletro.activity.popwindow;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
	final UpdateConfig config;
	final Dialog dialog;

	CancelClickListener(UpdateConfig config, Dialog dialog) {
		this.config = config;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		this.dialog.cancel();
	}
}
