/*
 * As a Runnable, it blocks while it posts the file once through a client with 5-second connect and
 * read timeouts, reads the whole reply as UTF-8 text, and then hands status, request code and text
 * to the handler in one Message, so the outcome arrives on the handler's thread.
 */
package com.belletro.util;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Uploads a file as the body of an HTTP POST to the given URL and reports like HttpGetTask:
 * what = HTTP status (500 when the request failed), arg1 = the request code, obj = the reply
 * text.
 */
final class FileUploadTask implements Runnable {

	FileUploadTask(String uploadUrl, File uploadFile, int requestCode, Handler handler) {
		url = uploadUrl;
		file = uploadFile;
		this.requestCode = requestCode;
		this.handler = handler;
	}

	@Override
	public void run() {
		String content = "";
		// 500 stays the reported status when execute throws an IOException, so a failed request
		// and a server error look alike to the handler, and content then stays empty.
		int resultCode = 500;

		BasicHttpParams httpParameters = new BasicHttpParams();
		// Both limits are in milliseconds: 5000 to open the connection and 5000 for each wait on
		// reply data.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		HttpConnectionParams.setSoTimeout(httpParameters, 5000);
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new FileEntity(file, "application/json; charset=UTF-8"));
			HttpResponse httpResponse = httpclient.execute(httpPost);
			resultCode = httpResponse.getStatusLine().getStatusCode();
			HttpEntity entity = httpResponse.getEntity();
			if (entity != null) {
				StringBuffer buff = new StringBuffer();
				InputStream is = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				String line;
				// readLine drops the line breaks, so a reply of several lines reaches the handler
				// joined without them.
				while ((line = reader.readLine()) != null) {
					buff.append(line);
				}
				reader.close();
				content = buff.toString();
			}
		} catch (IOException e) {
			LogUtil.logError("upload " + file + " failed: " + e);
		}

		// This point is reached after a caught IOException too, so each run that returns sends
		// exactly one message.
		Message msg = new Message();
		msg.what = resultCode;
		msg.arg1 = requestCode;
		msg.obj = content;
		handler.sendMessage(msg);
	}

	final String url;
	final File file;
	final int requestCode;
	final Handler handler;
}
