/*
 * Title-bar button handler that just finishes the AllowDevOnline screen.
 */
package com.belletro.activity.nouseless;

import android.view.View;

class CloseAllowDevClickListener implements View.OnClickListener {
	final AllowDevOnline activity;

	CloseAllowDevClickListener(AllowDevOnline activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
