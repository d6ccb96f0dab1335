/*
 * Commits the icon picked in the icon dialog to scene.imgId and marks the scene modified, so
 * confirmExit will offer to save.
 */
package com.belletro.activity.system;

import android.app.Dialog;
import android.view.View;

import com.belletro.adapter.SceneIconAdapter;
import com.belletro.util.ToastUtil;

class SaveIconListener implements View.OnClickListener {
	final SetScene scene;
	final SceneIconAdapter iconAdapter;
	final Dialog dialog;

	SaveIconListener(SetScene scene, SceneIconAdapter iconAdapter,
			Dialog dialog) {
		this.scene = scene;
		this.iconAdapter = iconAdapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// -1 means no icon is selected; the toast shows and the dialog stays open.
		if (iconAdapter.getSelectedIcon() == -1) {
			ToastUtil.showToast("请选择图标！");
		} else {
			scene.scene.imgId = iconAdapter
					.getSelectedIcon();
			scene.modified = true;
			dialog.cancel();
		}
	}

}
