/*
 * Answers no to the save prompt: closes it and finishes the scene editor without calling
 * saveScene.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;

class DiscardSceneListener implements View.OnClickListener {
	final SetScene scene;
	final Dialog dialog;

	DiscardSceneListener(SetScene scene, Dialog dialog) {
		this.scene = scene;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		scene.finish();
	}
}
