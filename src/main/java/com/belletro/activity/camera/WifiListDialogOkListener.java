/*
 * OK button listener for the Wi-Fi list dialog: a click cancels the dialog and nothing else.
 */
package com.belletro.activity.camera;

import android.app.Dialog;
import android.view.View;

class WifiListDialogOkListener implements
		View.OnClickListener {

	final CameraEdit edit;
	final Dialog dialog;

	WifiListDialogOkListener(CameraEdit cameraeditactivity, Dialog dialog) {
		edit = cameraeditactivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
