package com.belletro.util;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener4
implements View.OnClickListener {

	DialogCancelListener4(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
	
	final Dialog dialog;
}
