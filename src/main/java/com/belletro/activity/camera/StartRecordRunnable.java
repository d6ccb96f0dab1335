/*
 * Starts recording into VIDEO_DIR and creates the folder first if it is missing. The file is named
 * from the current milliseconds plus ".avi". Afterwards it asks the media scanner to index the
 * file and broadcasts a scan request for the folder.
 */
package com.belletro.activity.camera;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.daltavia.sdk.FosSdkJNI;
import com.belletro.util.AppConstants;

import java.io.File;

class StartRecordRunnable implements Runnable {
	final CameraPlayView view;

	StartRecordRunnable(CameraPlayView cameraplayactivity) {
		view = cameraplayactivity;
	}

	@Override
	public void run() {
		File folder = new File(AppConstants.VIDEO_DIR);
		// 文件夹不存在则创建
		if (!folder.exists())
			folder.mkdirs();
		// Millisecond names keep recordings apart unless two start within the same millisecond.
		String videoName = System.currentTimeMillis() + ".avi";
		// 开始录制
		FosSdkJNI.StartRecord(view.fosCameraId, 1, AppConstants.VIDEO_DIR + videoName);
		// 将视频添加到多媒体数据库
		MediaScannerConnection.scanFile(view.context, new String[] { AppConstants.VIDEO_DIR + videoName }, null,
				null);
		Uri uri = Uri.fromFile(folder);
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				uri);
		// 发送通知更新文件库
		view.sendBroadcast(intent);
	}
}
