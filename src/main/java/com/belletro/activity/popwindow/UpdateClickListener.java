package com.belletro.activity.popwindow;

import android.view.View;

class UpdateClickListener implements android.view.View.OnClickListener {
	final UpdateConfig config;

	UpdateClickListener(UpdateConfig config) {
		this.config = config;
	}

	public void onClick(View v) {
		this.config.saveLocalConfig();
	}
}
