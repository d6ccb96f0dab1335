/*
 * Handles the cancel button of the linkage task delete dialog by closing the dialog, so the task
 * list stays as it was.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

class CancelDeleteListener implements View.OnClickListener {
	final LinkageAdapter adapter ;
	final Dialog dialog ;
	
	CancelDeleteListener(final LinkageAdapter adapter,final Dialog dialog){
		this.adapter = adapter ;
		this.dialog = dialog ;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
