/*
 * Performs one exchange over a TCP socket on a worker thread and reports the result through a
 * Handler. It replaces the socket held in the shared UpdateConfig, sends a greeting carrying the
 * stored username, then splits the replies into CRLF-terminated JSON lines: msgid 1 lines go to
 * AppUtil.handleServerMessage, and a msgid 5 line yields a Message tagged with the caller's arg1.
 */
package com.belletro.activity.popwindow;

import android.os.Handler;
import android.os.Message;

import com.belletro.util.LogUtil;
import com.belletro.util.PrefsUtil;
import com.belletro.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateSocketTask implements Runnable {
	final UpdateConfig config;
	final int messageArg;
	final String host;
	final int port;
	final int command;
	final JSONObject payload;
	final Handler handler;

	UpdateSocketTask(UpdateConfig config, int messageArg, String host, int port, int command,
			JSONObject payload, Handler handler) {
		this.config = config;
		this.messageArg = messageArg;
		this.host = host;
		this.port = port;
		this.command = command;
		this.payload = payload;
		this.handler = handler;
	}

	public void run() {
		String received = "";
		Message msg = new Message();
		msg.arg1 = this.messageArg;
		try {
			// Each task reuses the config's single mSocket slot, so a socket left by an earlier
			// task is closed before it is overwritten.
			if (this.config.mSocket != null) {
				this.config.mSocket.close();
				this.config.mSocket = null;
			}
			// The constructor connects and blocks, which is why run must execute off the UI
			// thread.
			this.config.mSocket = new Socket(host, port);
			if (!this.config.mSocket.isClosed()&&this.config.mSocket.isConnected()) {
				final OutputStream out = this.config.mSocket.getOutputStream();
				JSONObject json = new JSONObject();
				String userName = PrefsUtil.getString("login_info",
						"username");
				json.put("username", userName);
				out.write((AppUtil.buildMessage(
						1,
						"",
						2,
						json) + "\r\n").getBytes());
				out.flush();
				final InputStream in = this.config.mSocket.getInputStream();
				// A read returns at most 10240 bytes, so a line may span several reads and stays
				// in received until its CRLF arrives.
				byte[] buffer = new byte[10240];
				int len;

				while (!this.config.mSocket.isInputShutdown()) {
					len = in.read(buffer);
					if (len == -1) {
						break;
					}
					if (len > 0) {
						received += new String(Arrays.copyOf(buffer, len));
						// lines are only parsed while no HTML page is in the buffer
						if (received.indexOf("<html>") < 0
								&& received.indexOf("</html>") < 0) {
							int pos;

							// Example: a received value of "{a}\r\n{b" parses {a}, then keeps "{b"
							// for the next read to complete.
							while ((pos = received.indexOf("\r\n")) >= 0) {
								final String cmd = received.substring(0, pos);
								LogUtil.logInfo("UPdateConfig---" + cmd);
								final JSONObject response = new JSONObject(cmd);
								final int msgid = response.getInt("msgid");
								final int direction = response.getInt("direction");
								switch (msgid) {
								case 1:
									AppUtil.handleServerMessage(out, direction,
											this.command, this.payload, response,
											json, msg, handler);
									break;
								case 5:
									final int error_code = response
											.getInt("error_code");
									// 0 puts the info object in msg.obj with what 200 and keeps
									// reading; any other code becomes msg.what and ends the task
									// after closing the socket.
									if (error_code == 0) {
										msg.obj = response.getJSONObject("info");
										msg.what = 200;
										handler.sendMessage(msg);
									} else {
										msg.what = error_code;
										handler.sendMessage(msg);
										this.config.mSocket.close();
										return;
									}
									break;
								}
								if (received.length() > pos + 2) {
									received = received.substring(pos + 2);
								} else {
									received = "";
								}
							}
						}
					}
				}
				this.config.mSocket.close();
				out.close();
				in.close();
			}
		} catch (final UnknownHostException e) {
			e.printStackTrace();
			this.config.loadingDialog.showResultDialog(false, "服务器发生错误");
		} catch (final IOException e) {
			e.printStackTrace();
			this.config.loadingDialog.showResultDialog(false, "读写数据出错");
		} catch (final JSONException e) {
			e.printStackTrace();
			this.config.loadingDialog.showResultDialog(false, "数据解析出错");
		}
	}
}
