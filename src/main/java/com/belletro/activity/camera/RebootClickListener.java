/*
 * Confirms a reboot: shows the loading view, starts a RebootRunnable on a new thread and closes
 * the confirmation dialog.
 */
package com.belletro.activity.camera;

import android.app.Dialog;
import android.view.View;

class RebootClickListener implements View.OnClickListener {

	final CameraEdit edit;
	final Dialog dialog;
	RebootClickListener(CameraEdit cameraEdit, Dialog dialog) {
		edit = cameraEdit;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		edit.loadingHelper.showLoading("设备正在重启");
		new Thread(new RebootRunnable(this)).start();
		dialog.cancel();
	}
}
