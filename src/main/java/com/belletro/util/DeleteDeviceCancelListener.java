/*
 * Click listener whose only action is to cancel the Dialog it was given.
 */
package com.belletro.util;

import android.app.Dialog;
import android.view.View;

final class DeleteDeviceCancelListener
implements View.OnClickListener {

	DeleteDeviceCancelListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
	
	final Dialog dialog;
}
