/*
 * Cancel button listener for the reboot dialog: a click cancels that dialog and does nothing else.
 */
package com.belletro.activity.camera;

import android.app.Dialog;
import android.view.View;

class CancelRebootDialogListener implements View.OnClickListener {

	final CameraEdit edit;
	final Dialog dialog;
	CancelRebootDialogListener(CameraEdit cameraEdit, Dialog dialog) {
		edit = cameraEdit;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
