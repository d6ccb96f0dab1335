/*
 * Click handler that cancels the dialog passed to its constructor and only then calls
 * saveLocalConfig on the shared UpdateConfig.
 */
package com.belletro.activity.popwindow;

import android.app.Dialog;
import android.view.View;

class UpdateClickListener implements android.view.View.OnClickListener {
	final UpdateConfig config;
	final Dialog dialog;

	UpdateClickListener(UpdateConfig config, Dialog dialog) {
		this.config = config;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		this.dialog.cancel();
		this.config.saveLocalConfig();
	}
}
