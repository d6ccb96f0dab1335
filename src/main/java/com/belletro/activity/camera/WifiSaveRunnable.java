/*
 * Sends wifiSetting to the camera off the UI thread. It then posts the SDK result in what, or -1
 * on an exception, with arg1 3 to CameraEdit's handler.
 */
package com.belletro.activity.camera;

import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;

class WifiSaveRunnable implements Runnable {
	final WifiSaveClickListener listener;

	WifiSaveRunnable(WifiSaveClickListener wifisaveclicklistener) {
		listener = wifisaveclicklistener;
	}

	@Override
	public void run() {
		Message message = new Message();
		try {
			message.what = FosSdkJNI.SetWifiSetting(listener.edit.handlerNo, 1000,
					listener.edit.wifiSetting);
		} catch (Exception e) {
			message.what = -1;
		}
		message.arg1 = 3;
		listener.edit.handler.sendMessage(message);
	}
}
