package com.belletro.util;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener3
implements View.OnClickListener {

	DialogCancelListener3(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
	
	final Dialog dialog;
}
