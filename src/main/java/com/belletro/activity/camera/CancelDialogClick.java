package com.belletro.activity.camera;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that only cancels the dialog; the held CameraEdit is never used here.
 */
class CancelDialogClick implements View.OnClickListener {

	final CameraEdit edit;
	final Dialog dialog;
	CancelDialogClick(CameraEdit cameraEdit, Dialog dialog) {
		edit = cameraEdit;
		this.dialog = dialog;
	}

	/**
	 * Cancels the dialog after starting the thread, so the loading message stays up while the
	 * reboot call runs.
	 */
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
