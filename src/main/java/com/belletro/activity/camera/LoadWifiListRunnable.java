/*
 * Fetches the camera's Wi-Fi scan list on a worker thread and posts it to CameraEdit's handler. A
 * failed refresh posts arg1 1 with the error code in what. Otherwise the entries are read page by
 * page into one list, which is sent as obj with arg1 2. Any exception is reported as arg1 1 with
 * what -1.
 */
package com.belletro.activity.camera;

import android.os.Message;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.WifiList;
import com.belletro.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

class LoadWifiListRunnable implements Runnable {

	final CameraEdit edit;

	LoadWifiListRunnable(CameraEdit cameraEdit) {
		edit = cameraEdit;
	}

	@Override
	public void run() {
		Message msg = new Message();
		// The refresh waits up to 3000, longer than the 1000 used for each page read.
		int refreshResult = FosSdkJNI.RefreshWifiList(edit.handlerNo, 3000);
		if (refreshResult != 0) {
			msg.arg1 = 1;
			msg.what = refreshResult;
		} else {
			try {
				
				msg.arg1 = 2;
				WifiList wifilist = new WifiList();
				int wifiCnt = 0;
				FosSdkJNI.GetWifiList(edit.handlerNo, 1000, 0, wifilist);
				List wifiData = new ArrayList();
				LogUtil.logDebug("wifilist.totalCnt(" + wifilist.totalCnt + ")\n" + "wifilist.curCnt(" + wifilist.curCnt + ")");
				// When totalCnt is greater than curCnt, the first page is partial, and more pages
				// are fetched starting from the running offset.
				if(wifilist.totalCnt>wifilist.curCnt){
				wifiCnt = 0;
				for (; wifiCnt < wifilist.curCnt; wifiCnt++)
					wifiData.add(wifilist.ap[wifiCnt]);

				// page through the remaining entries
				wifiCnt = wifilist.curCnt;
				do {
					FosSdkJNI.GetWifiList(edit.handlerNo, 1000, wifiCnt, wifilist);
					// wifiCnt counts the entries fetched so far. Example with 25 in total: pages
					// of 10 bring the offset to 10 and then 20, and both pages are added in full.
					// If the last call returns 10, wifiCnt becomes 30 and the else branch copies
					// only 25 - (30 - 10) = 5 entries.
					wifiCnt = wifiCnt + wifilist.curCnt;
					if (wifiCnt < wifilist.totalCnt) {
						for (int i = 0; i < wifilist.curCnt; i++)
							wifiData.add(wifilist.ap[i]);

					} else {
						int j = 0;
						for (; j < wifilist.totalCnt - (wifiCnt - wifilist.curCnt); j++)
							wifiData.add(wifilist.ap[j]);

						break;
					}
				} while (true);
				}
				else {
						// Everything fits in the first page, so totalCnt entries are copied
						// straight from ap.
						for (int i = 0; i < wifilist.totalCnt; i++)
							wifiData.add(wifilist.ap[i]);
				}
				msg.obj = wifiData;
			} catch (Exception e) {
				msg.arg1 = 1;
				msg.what = -1;
			}
		}
		edit.handler.sendMessage(msg);
	}
}
