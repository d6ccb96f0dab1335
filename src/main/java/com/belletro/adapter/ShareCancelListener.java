/*
 * Closes its menu dialog through cancel and does nothing else, so nothing is sent.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

class ShareCancelListener implements View.OnClickListener {
	final MenuAdapter owner;
	final Dialog dialog;
	ShareCancelListener(MenuAdapter owner, Dialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
