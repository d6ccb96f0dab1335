/*
 * Title-bar button handler that just finishes the TimingScene screen.
 */
package com.belletro.activity.nouseless;

import android.view.View;

class CloseSceneClickListener implements View.OnClickListener {
	final TimingScene activity;

	CloseSceneClickListener(TimingScene activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
