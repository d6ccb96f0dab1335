/*
 * Click handler that cancels the dialog it was built with, closing that dialog each time the
 * attached view is tapped.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final TimerSceneAdapter owner;
	final Dialog dialog;

	DismissClickListener(final TimerSceneAdapter owner, final Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.cancel();
	}

}
