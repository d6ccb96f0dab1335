package com.belletro.util;

import android.os.Handler;

import java.io.File;

import org.json.JSONObject;

public class NetworkTaskStarter {
	public static void startRequest(String url, JSONObject params, int arg1, Handler activity, boolean response) {
		LogUtil.logError("url:" + url);
		
		if (url != null) {
			new Thread(new HttpGetTask(url, params, response, arg1, activity)).start();
		}
	}
	
	public static void startUpload(File file, String url, int type, Handler activity) {
		new Thread(new FileUploadTask(url, file, type, activity)).start();
	}
}
