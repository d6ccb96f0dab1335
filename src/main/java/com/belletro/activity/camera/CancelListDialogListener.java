/*
 * Click listener that only cancels the dialog it was built with; it keeps the CameraEdit reference
 * alongside it.
 */
package com.belletro.activity.camera;

import android.app.Dialog;
import android.view.View;

class CancelListDialogListener implements View.OnClickListener {
	final CameraEdit edit;
	final Dialog dialog;

	CancelListDialogListener(CameraEdit cameraeditActivity, Dialog dialog) {
		edit = cameraeditActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
