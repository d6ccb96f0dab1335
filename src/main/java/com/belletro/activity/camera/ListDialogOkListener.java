/*
 * OK button listener for a list dialog: a click cancels the dialog and reads nothing from the
 * list.
 */
package com.belletro.activity.camera;

import android.app.Dialog;
import android.view.View;

class ListDialogOkListener implements View.OnClickListener {
	final CameraEdit edit;
	final Dialog dialog;

	ListDialogOkListener(CameraEdit cameraeditActivity, Dialog dialog) {
		edit = cameraeditActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
