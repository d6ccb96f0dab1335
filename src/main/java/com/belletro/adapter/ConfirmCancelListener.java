/*
 * Closes the menu dialog it is attached to through cancel and does nothing else, so no action is
 * sent.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {
	final MenuAdapter owner;
	final Dialog dialog;
	ConfirmCancelListener(MenuAdapter owner, Dialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
