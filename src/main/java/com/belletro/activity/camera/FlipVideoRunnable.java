/*
 * Runs off the UI thread and sets video flip from flipCheck (1 when checked, else 0). It then
 * posts the SDK result in what, with arg1 9, to CameraEdit's handler.
 */
package com.belletro.activity.camera;

import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;

class FlipVideoRunnable implements Runnable {

	final CameraEdit edit;

	FlipVideoRunnable(CameraEdit cameraEdit) {
		edit = cameraEdit;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.arg1 = 9;
		boolean checked = edit.flipCheck.isChecked();
		int flip;
		if (checked)
			flip = 1;
		else
			flip = 0;
		msg.what = FosSdkJNI.FlipVideo(edit.handlerNo, flip, 1000);
		edit.handler.sendMessage(msg);
	}
}
