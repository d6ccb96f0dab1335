/*
 * Closes the name dialog, leaving scene.name, the tile label and the modified flag unchanged.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;

class NameCancelListener implements View.OnClickListener {
	final SetScene scene;
	final Dialog dialog;

	NameCancelListener(SetScene scene, Dialog dialog) {
		this.scene = scene;
		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
