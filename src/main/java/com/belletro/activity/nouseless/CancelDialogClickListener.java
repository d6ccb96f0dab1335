/*
 * Cancel handler for the add-group dialog; the scene is stored, but onClick only closes the
 * dialog.
 */
package com.belletro.activity.nouseless;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
	final TimingScene scene;
	final Dialog dialog;

	CancelDialogClickListener(TimingScene scene, Dialog dialog) {
		this.scene = scene;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
