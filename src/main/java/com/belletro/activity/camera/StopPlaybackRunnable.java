package com.belletro.activity.camera;

import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;

class StopPlaybackRunnable implements Runnable {
	final CameraPlayView view;

	StopPlaybackRunnable(CameraPlayView cameraplayactivity) {
		view = cameraplayactivity;
	}

	// 关闭码流
	@Override
	public void run() {
		// 正在录制
		if (view.isRec)
			// 停止录制
			FosSdkJNI.StopRecord(view.fosCameraId);
		// 正在播放声音
		if (view.isAudio) {
			// 关闭声音
			FosSdkJNI.CloseAudio(view.fosCameraId, 2000);
			// isAudio is only cleared when a thread exists, but the audio is closed either way.
			if (view.audioThread != null) {
				view.isAudio = false;
				// 设置播放声音的状态为停止播放
				view.audioThread.StopRun();
				view.audioThread = null;
			}
		}
		// 状态为通话中
		if (view.isTalking) {
			// 声音的读写线程
			if (view.talkThread != null) {
				// 该线程不运行
				view.talkThread.isRunTalk = false;
				// 停止读写声音
				view.talkThread.StopTalk();
				view.talkThread = null;
				view.isTalking = false;
			}
			// 关闭对讲
			FosSdkJNI.CloseTalk(view.fosCameraId, 2000);
		}
		// 关闭视频码流
		FosSdkJNI.CloseVideo(view.fosCameraId, 1000);
		// 注销登录
		FosSdkJNI.Logout(view.fosCameraId, 1000);

		Message message = new Message();
		// 通知界面关闭
		message.arg1 = 0;
		view.mainHandler.sendMessage(message);
	}
}
