/*
 * Closes the add-device dialog, leaving the scene's binding and its modified flag untouched.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;

class DeviceCancelListener implements View.OnClickListener {
	final SetScene scene;
	final Dialog dialog;

	DeviceCancelListener(SetScene scene, Dialog dialog) {
		this.scene = scene;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
