/*
 * Worker-thread exchange for SetUserInfo's password change, reporting through its Handler. It
 * replaces the activity's socket, sends a greeting carrying the stored username, then splits the
 * replies into CRLF-terminated JSON lines. msgid 1 lines go to AppUtil.handleServerMessage with
 * the command and payload, and a msgid 3 line yields a Message whose arg1 is the caller's tag.
 */
package com.belletro.activity.safe;

import android.os.Handler;
import android.os.Message;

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

class UserInfoSocketTask implements Runnable {
	final SetUserInfo userInfo;
	final int messageArg;
	final String host;
	final int port;
	final int command;
	final JSONObject payload;
	final Handler handler;

	UserInfoSocketTask(SetUserInfo userInfo, int messageArg, String host, int port, int command,
			JSONObject payload, Handler handler) {
		this.userInfo = userInfo;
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
			// The activity keeps a single socket slot, so one left by an earlier request is closed
			// before being replaced.
			if (this.userInfo.socket != null) {
				this.userInfo.socket.close();
				this.userInfo.socket = null;
			}
			// Connecting blocks, which is why SetUserInfo starts this on its own thread.
			this.userInfo.socket = new Socket(host, port);
			if (!this.userInfo.socket.isClosed()&&this.userInfo.socket.isConnected()) {
				final OutputStream out = this.userInfo.socket.getOutputStream();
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
				final InputStream in = this.userInfo.socket.getInputStream();
				// Reads return at most 10240 bytes; text without a CRLF yet stays in received for
				// the next read.
				byte[] buffer = new byte[10240];
				int len;

				while (!this.userInfo.socket.isInputShutdown()) {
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

							while ((pos = received.indexOf("\r\n")) >= 0) {
								final String cmd = received.substring(0, pos);
								final JSONObject response = new JSONObject(cmd);
								final int msgid = response.getInt("msgid");
								final int direction = response.getInt("direction");
								switch (msgid) {
								case 1:
									AppUtil.handleServerMessage(out, direction,
											this.command, this.payload, response,
											json, msg, handler);
									break;
								case 3:
									final int error_code = response
											.getInt("error_code");
									// 0 sends what 200 and keeps reading; any other code is sent
									// as msg.what and the task returns at once.
									if (error_code == 0) {
										msg.what = 200;
										handler.sendMessage(msg);
									} else {
										msg.what = error_code;
										handler.sendMessage(msg);
										return;
									}
									break;
								}
								// Drops the parsed line with its two delimiter characters; pos + 2
								// equal to the length leaves an empty buffer.
								if (received.length() > pos + 2) {
									received = received.substring(pos + 2);
								} else {
									received = "";
								}
							}
						}
					}
				}
				this.userInfo.socket.close();
				out.close();
				in.close();
			}
		} catch (final UnknownHostException e) {
			e.printStackTrace();
			this.userInfo.progressDialog.showResultDialog(false, "服务器发生错误");
		} catch (final IOException e) {
			e.printStackTrace();
			this.userInfo.progressDialog.showResultDialog(false, "读写数据出错");
		} catch (final JSONException e) {
			e.printStackTrace();
			this.userInfo.progressDialog.showResultDialog(false, "数据解析出错");
		}
	}
}
