package com.belletro.activity.camera;

import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;
import com.belletro.util.LogUtil;

/**
 * Closes the stream and reopens it with a new stream type, then reports through uiHandler.
 */
class RestartVideoRunnable implements Runnable {
	final int channel;
	final CameraPlayView view;

	RestartVideoRunnable(CameraPlayView cameraplayactivity, int i) {
		view = cameraplayactivity;
		channel = i;
	}

	@Override
	public void run() {
		int exitVideo = FosSdkJNI.CloseVideo(view.channelId, 1000);
		LogUtil.debug((new StringBuilder("CloseVideo===")).append(exitVideo).toString());
		try {
			// Waits 2000 ms after closing before reopening; an interrupt only cuts the wait short.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		FosSdkJNI.CheckHandle(view.channelId, -1);
		int openVideoStatus = FosSdkJNI.OpenVideo(view.channelId, channel, 1000);
		LogUtil.debug((new StringBuilder("OpenVideo===")).append(openVideoStatus)
				.toString());
		Message msg = new Message();
		// arg1 2 routes to the switch result; what is the open result and arg2 the requested type.
		msg.arg1 = 2;
		msg.what = openVideoStatus;
		msg.arg2 = channel;
		view.uiHandler.sendMessage(msg);
	}
}
