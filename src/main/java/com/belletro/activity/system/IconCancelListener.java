package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;

import com.belletro.util.DrawableResources;

/**
 * Closes the icon dialog and puts the scene's stored icon back on the tile.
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
		DrawableResources.setSceneImage(scene.itemImage, scene.scene.imgId);
		dialog.cancel();
	}

}
