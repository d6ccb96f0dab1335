package com.belletro.activity.camera;

import android.os.Handler;
import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.IPInfo;
import com.belletro.data.dao.CameraDao;
import com.belletro.util.BroadcastUtil;
import com.belletro.util.CameraUtil;
import com.belletro.util.LogUtil;
import com.belletro.util.ToastUtil;

class CameraLoginHandler implements Handler.Callback {
	final CameraPlayView view;

	CameraLoginHandler(CameraPlayView cameraplayactivity) {
		view = cameraplayactivity;
	}

	@Override
	public boolean handleMessage(Message message) {
		// what carries the login status: 200 success, 404 and 405 network or connect failure, 406
		// error with the code in arg2.
		switch (message.what) {
		default:
			break;
		case 200:
			view.channelId = message.arg1;
			// arg2 1 means an IP connection, any other value P2P.
			view.connectType = message.arg2;
			if (message.arg2 == 1)
				ToastUtil.show("登陆成功！摄像头通过IP连接");
			else
				ToastUtil.show("登陆成功！摄像头通过P2P连接");
			IPInfo ipinfo = new IPInfo();
			FosSdkJNI.GetIpInfo(view.channelId, 1000, ipinfo);
			LogUtil.info((new StringBuilder("FosSdkJNI ip------->")).append(ipinfo.ip)
					.toString());
			// equals runs before the null check, so cameraInfo.ip must not be null; a null
			// ipinfo.ip is never stored.
			if (!view.cameraInfo.ip.equals(ipinfo.ip) && ipinfo.ip != null) {
				view.cameraInfo.ip = ipinfo.ip;
				CameraDao.getInstance().update(view.cameraInfo);
			}
			// The attach result is broadcast under code 615.
			int connectSuccess = CameraUtil.attachHandle(view.context, view.cameraInfo,
					view.channelId);
			view.sendBroadcast(BroadcastUtil.createIntent(
					615, connectSuccess));
			// CheckHandle and OpenVideo run on the handler's thread, so the UI waits up to the
			// OpenVideo timeout.
			FosSdkJNI.CheckHandle(view.channelId, -1);

			int connect_ret = FosSdkJNI.OpenVideo(view.channelId,
					view.streamType, 1000);
			LogUtil.info((new StringBuilder("OpenVideo------->")).append(connect_ret)
					.toString());
			// On a failed open nothing is shown and loggedIn stays as it was.
			if (connect_ret == 0) {
				view.loggedIn = true;
				view.liveView.startDraw(view.channelId);
			}
			break;
		case 405:
			ToastUtil.show("连接失败!");
			view.exitPlay();
			break;
		case 404:
			ToastUtil.show("网络错误，请检查!");
			view.exitPlay();
			break;
		case 406:
			LogUtil.debug((new StringBuilder("error id===")).append(message.arg2)
					.toString());
			// arg2 holds the SDK error id; only timeout and bad credentials get their own message.
			switch (message.arg2) {
			case 267386880: {
				ToastUtil.show("登录超时！");
				break;
			}
			case 2: {
				ToastUtil.show("用户名密码错误！");
				break;
			}
			default:
				ToastUtil.show("连接失败！");
				break;
			}
			view.exitPlay();
			break;
		}
		return false;
	}
}
