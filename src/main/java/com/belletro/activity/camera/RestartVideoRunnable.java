/*
 * Switches the stream type on a worker thread. It closes the video, waits two seconds, checks the
 * handle and reopens with the requested type. The result goes to mainHandler with arg1 2, the open
 * status in what and the type in arg2, which is the layout CameraPlayHandler reads.
 */
package com.belletro.activity.camera;

import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;
import com.belletro.util.LogUtil;

/**
 * Closes the stream and reopens it with a new stream type, then reports through mainHandler.
 */
class RestartVideoRunnable implements Runnable {
	final int streamType;
	final CameraPlayView view;

	RestartVideoRunnable(CameraPlayView cameraplayactivity, int streamType) {
		view = cameraplayactivity;
		this.streamType = streamType;
	}

	@Override
	public void run() {
		int exitVideo = FosSdkJNI.CloseVideo(view.fosCameraId, 1000);
		LogUtil.logDebug("CloseVideo===" + exitVideo);
		try {
			// An interrupt only cuts this wait short; the handle check and the reopen still run.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		FosSdkJNI.CheckHandle(view.fosCameraId, new Integer(-1));
		int openVideoStatus = FosSdkJNI.OpenVideo(view.fosCameraId, streamType, 1000);
		LogUtil.logDebug("OpenVideo===" + openVideoStatus);
		Message msg = new Message();
		msg.arg1 = 2;
		msg.what = openVideoStatus;
		msg.arg2 = streamType;
		view.mainHandler.sendMessage(msg);
	}
}
