package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the icon dialog; the tile may still show the last previewed icon.
 */
class IconCancelListener implements View.OnClickListener {
	final SetScene scene;
	final Dialog dialog;

	IconCancelListener(SetScene scene, Dialog dialog) {
		this.scene = scene;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
