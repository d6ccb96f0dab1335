/*
 * Runs off the UI thread and sets video mirroring from mirrorCheck (1 when checked, else 0). It
 * then posts the SDK result in what, with arg1 9, to CameraEdit's handler.
 */
package com.belletro.activity.camera;

import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;

class MirrorVideoRunnable implements Runnable {

	final CameraEdit edit;

	MirrorVideoRunnable(CameraEdit cameraEdit) {
		edit = cameraEdit;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.arg1 = 9;
		boolean checked = edit.mirrorCheck.isChecked();
		int mirror;
		if (checked)
			mirror = 1;
		else
			mirror = 0;
		msg.what = FosSdkJNI.MirrorVideo(edit.handlerNo, mirror, 1000);
		edit.handler.sendMessage(msg);
	}
}
