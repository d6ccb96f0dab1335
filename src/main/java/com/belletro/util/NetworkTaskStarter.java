/*
 * Starts each request or upload on a new background thread, and results arrive through the given
 * Handler. A null url starts nothing, so that handler then gets no message.
 */
package com.belletro.util;

import android.os.Handler;

import java.io.File;

import org.json.JSONObject;

public class NetworkTaskStarter {
	public static void startRequest(String url, JSONObject headers, int requestCode, Handler handler, boolean parseJson) {
		LogUtil.logError("url:" + url);
		
		if (url != null) {
			new Thread(new HttpGetTask(url, headers, parseJson, requestCode, handler)).start();
		}
	}
	
	public static void startUpload(File file, String url, int requestCode, Handler handler) {
		new Thread(new FileUploadTask(url, file, requestCode, handler)).start();
	}
}
