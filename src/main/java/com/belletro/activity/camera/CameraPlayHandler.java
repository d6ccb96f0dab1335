/*
 * Handles stream results posted to mainHandler, choosing the case by arg1 rather than by what.
 * arg1 0 follows shutdown and closes the progress dialog and the screen. arg1 2 carries a reopen
 * status in what and the requested stream type in arg2, which is how RestartVideoRunnable sends
 * them.
 */
package com.belletro.activity.camera;

import android.os.Handler;
import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;
import com.belletro.util.LogUtil;
import com.belletro.util.ToastUtil;

class CameraPlayHandler implements Handler.Callback {
	final CameraPlayView view;

	CameraPlayHandler(CameraPlayView cameraplayactivity) {
		view = cameraplayactivity;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.arg1) {
		case 0:
			view.progressHelper.dismissDialog();
			view.finish();
			break;
		case 2:
			int reopenResult = 0;
			if (message.what == 0) {
				view.liveView.startDraw(view.fosCameraId);
				view.isOpen = true;
				// streamType changes only on success, so the failure branch reopens with the
				// previous type.
				view.streamType = message.arg2;
				// 切换成功
				if (view.streamType == 1) {
					view.btnChooseArticulation.setText("标清");
				} else {
					view.btnChooseArticulation.setText("高清");
				}
				ToastUtil.showToast("切换成功！");
			} else {
				// 切换失败：先用原码流重新打开，仍失败则断开连接
					reopenResult = FosSdkJNI.OpenVideo(view.fosCameraId,
							view.streamType, 1000);
					LogUtil.logInfo("OpenVideo------->" + reopenResult);
				if (reopenResult == 0) {
					view.isOpen = true;
					view.liveView.startDraw(view.fosCameraId);
					ToastUtil.showToast("切换失败！");
				} else {
					ToastUtil.showToast("连接失败!");
					view.exit();
				}
			}
			break;
		}
		return false;
	}
}
