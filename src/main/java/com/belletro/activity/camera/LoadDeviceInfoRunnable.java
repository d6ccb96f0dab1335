package com.belletro.activity.camera;

import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;

class LoadDeviceInfoRunnable implements Runnable {

	final CameraEdit edit;

	LoadDeviceInfoRunnable(CameraEdit cameraEdit) {
		edit = cameraEdit;
	}

	@Override
	public void run() {
		// Each call fills the matching object on edit in place; return codes are ignored, so a
		// failed query leaves that object as it was.
		// The SDK writes into the Integer it is given, so infraredState gets a fresh object first.
		edit.infraredState = new Integer(-1);
		FosSdkJNI.GetInfraLedConfig(edit.handlerNo, 1000, edit.infraredState);
		FosSdkJNI.GetDevInfo(edit.handlerNo, 1000, edit.devInfo);
		FosSdkJNI.GetDevState(edit.handlerNo, 1000, edit.devState);
		FosSdkJNI.GetProductAllInfo(edit.handlerNo, 1000, edit.productInfo);
		FosSdkJNI.GetWifiConfig(edit.handlerNo, 1000, edit.wifiConfig);
		FosSdkJNI.GetSessionList(edit.handlerNo, 1000, edit.sessionList);
		FosSdkJNI.GetSystemTime(edit.handlerNo, 1000, edit.systemTime);
		FosSdkJNI.GetIpInfo(edit.handlerNo, 1000, edit.ipInfo);
		FosSdkJNI.GetMirrorState(edit.handlerNo, 1000, edit.mirrorState);
		FosSdkJNI.GetFlipState(edit.handlerNo, 1000, edit.flipState);
		Message msg = new Message();
		// arg1 4 tells the handler all queries have finished and the fields can be shown.
		msg.arg1 = 4;
		edit.handler.sendMessage(msg);
	}
}
