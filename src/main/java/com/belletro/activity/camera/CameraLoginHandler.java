/*
 * Handles login results for CameraPlayView, choosing the case by message.what. On success (200) it
 * stores the camera handle and connection type, saves a changed camera IP to the database, takes a
 * snapshot and broadcasts its result, then opens the video stream and starts drawing. Codes 404,
 * 405 and 406 each show a toast and call exit(); 406 takes its text from arg2.
 */
package com.belletro.activity.camera;

import android.os.Handler;
import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.IPInfo;
import com.belletro.database.DatabaseManager;
import com.belletro.util.AppUtil;
import com.belletro.util.BroadcastIntents;
import com.belletro.util.LogUtil;
import com.belletro.util.ToastUtil;

class CameraLoginHandler implements Handler.Callback {
	final CameraPlayView view;

	CameraLoginHandler(CameraPlayView cameraplayactivity) {
		view = cameraplayactivity;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 200:
			// arg1 carries the SDK handle that every later FosSdkJNI call uses. arg2 is the
			// connection type, and 1 selects the IP-connection toast.
			view.fosCameraId = message.arg1;
			view.connectType = message.arg2;
			if (message.arg2 == 1)
				ToastUtil.showToast("登陆成功！摄像头通过IP连接");
			else
				ToastUtil.showToast("登陆成功！摄像头通过P2P连接");
			IPInfo ipinfo = new IPInfo();
			// GetIpInfo fills ipinfo in place and waits up to 1000.
			FosSdkJNI.GetIpInfo(view.fosCameraId, 1000, ipinfo);
			LogUtil.logInfo("FosSdkJNI ip------->" + ipinfo.ip);
			// equals runs before the null check, so foscam.ip must not be null; a null
			// ipinfo.ip is never stored.
			if (!view.foscam.ip.equals(ipinfo.ip) && ipinfo.ip != null) {
				view.foscam.ip = ipinfo.ip;
				DatabaseManager.getInstance().updateFoscam(view.foscam);
			}
			// The snapshot result is broadcast under code 615.
			int snapResult = AppUtil.takeSnapshot(view.context, view.foscam,
					view.fosCameraId);
			view.sendBroadcast(BroadcastIntents.createErrorBroadcast(
					615, snapResult));
			FosSdkJNI.CheckHandle(view.fosCameraId, new Integer(-1));

			// The stream opens with the view's current streamType. CameraPlayHandler reopens with
			// this same field when a stream switch fails.
			int openResult = FosSdkJNI.OpenVideo(view.fosCameraId,
					view.streamType, 1000);
			LogUtil.logInfo("OpenVideo------->" + openResult);
			// On a failed open nothing is shown and isOpen stays as it was.
			if (openResult == 0) {
				view.isOpen = true;
				view.liveView.startDraw(view.fosCameraId);
			}
			break;
		case 405:
			ToastUtil.showToast("连接失败!");
			view.exit();
			break;
		case 404:
			ToastUtil.showToast("网络错误，请检查!");
			view.exit();
			break;
		case 406:
			LogUtil.logDebug("error id===" + message.arg2);
			// arg2 holds the SDK error code. Only 267386880 and 2 have their own text; any other
			// code gets the generic failure toast.
			switch (message.arg2) {
			case 267386880: {
				ToastUtil.showToast("登录超时！");
				break;
			}
			case 2: {
				ToastUtil.showToast("用户名密码错误！");
				break;
			}
			default:
				ToastUtil.showToast("连接失败！");
				break;
			}
			view.exit();
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
