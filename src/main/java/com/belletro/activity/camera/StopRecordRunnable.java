/*
 * Stops the camera's recording through the view's current camera handle, on whatever thread runs
 * it.
 */
package com.belletro.activity.camera;

import com.daltavia.sdk.FosSdkJNI;

class StopRecordRunnable implements Runnable {
	final CameraPlayView view;

	StopRecordRunnable(CameraPlayView cameraplayactivity) {
		view = cameraplayactivity;
	}

	@Override
	public void run() {
		FosSdkJNI.StopRecord(view.fosCameraId);
	}
}
