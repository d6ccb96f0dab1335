/*
 * Runnable that performs one HTTP GET with the Apache client and reports the result to a Handler
 * as a single Message. what holds the HTTP status, or 500 when the request fails or a body that
 * must be JSON won't parse. arg1 holds the caller's request code, and obj holds the body as a
 * String or a JSONObject. Headers are copied from a JSONObject, one header per key.
 */
package com.belletro.util;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

final class HttpGetTask
implements Runnable {

	HttpGetTask(String url, JSONObject headers, boolean parseJson, int requestCode, Handler handler) {
		this.url = url;
		this.headers = headers;
		this.parseJson = parseJson;
		this.requestCode = requestCode;
		this.handler = handler;
	}

	@Override
	public void run() {
		String content = new String();
		BasicHttpParams httpParameters = new BasicHttpParams();
		// Both the connection timeout and the socket-read timeout are 5000 ms.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		HttpConnectionParams.setSoTimeout(httpParameters, 5000);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpGet httpGet = new HttpGet(url);

		if (headers != null) {
			// A JSONException while copying headers stops at that key, but the request still runs
			// with the headers added so far.
			try {
				Iterator<?> items = headers.keys();
				while (items.hasNext()) {
					String key = items.next().toString();
					String value = headers.getString(key);
					LogUtil.logError("header key:" + key);
					LogUtil.logError("header value:" + value);
					httpGet.setHeader(key, value);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		// 500 stays as the status when execute throws, so to the handler a network failure looks
		// like a server error.
		int resultCode = 500;
		try {
			HttpResponse httpResponse = httpclient.execute(httpGet);
			resultCode = httpResponse.getStatusLine().getStatusCode();
			// The body of a 500 response is not read, which leaves content empty. Body lines are
			// joined without separators.
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_INTERNAL_SERVER_ERROR) {
				StringBuffer buff = new StringBuffer();
				InputStream is = httpResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				String line = new String();
				while ((line = reader.readLine()) != null) {
					buff.append(line);
				}

				content = buff.toString();
				httpGet.abort();
			}
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		Message msg = new Message();
		// The status goes in first, so a body that is not JSON can still turn it into 500 below.
		msg.what = resultCode;
		// With parseJson, a body that won't parse gives what 500 and obj {"error": body}. That
		// includes the empty body left by a 500 or a failed request. Example: status 200 with body
		// OK gives what 500 and {"error":"OK"}.
		if (parseJson) {
			JSONObject obj = new JSONObject();
			if (content != null) {
				try {
					obj = new JSONObject(content);
					msg.obj = obj;
				} catch (JSONException e1) {
					try {
						msg.obj = obj.put("error", content);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					msg.what = 500;
					e1.printStackTrace();
				}
			}
		} else {
			if (content != null)
				msg.obj = content;
		}

		msg.arg1 = requestCode;
		// The connection manager is shut down before the message is posted; the handler then
		// delivers it on its own looper thread, not on this worker.
		httpclient.getConnectionManager().shutdown();

		handler.sendMessage(msg);
	}

	final String url;
	final JSONObject headers;
	final boolean parseJson;
	final int requestCode;
	final Handler handler;
}
