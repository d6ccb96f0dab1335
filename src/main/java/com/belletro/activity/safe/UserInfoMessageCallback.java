/*
 * Handles the socket task's Messages on the UI thread for SetUserInfo. arg1 0 is the
 * password-change reply: what 200 stores the new password, rebuilds the login hash and broadcasts
 * it before finishing the screen, and other values show an error dialog. Any other arg1 shows a
 * failure dialog with a null message.
 */
package com.belletro.activity.safe;

import android.os.Handler;
import android.os.Message;

import com.belletro.util.LogUtil;
import com.belletro.util.PrefsUtil;
import com.belletro.util.AppUtil;
import com.belletro.util.BroadcastIntents;

class UserInfoMessageCallback implements Handler.Callback {
	final SetUserInfo userInfo;

	UserInfoMessageCallback(SetUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
		case 0:
			if (msg.what == 200) {
				userInfo.progressDialog.showResultDialog(true, "修改成功！");
				// Stored base64-encoded, the form initViews decodes when comparing.
				PrefsUtil.putString(
						"login_info",
						"password",
						AppUtil.base64Encode(this.userInfo.newPassInput.getText()
								.toString().trim()));
				final String username = PrefsUtil.getString("login_info",
						"username");
				final String password = AppUtil.md5(username + AppUtil
						.base64Decode(PrefsUtil.getString("login_info",
								"password")));
				LogUtil.logError("setBroadcastToService before");
				this.userInfo.sendBroadcast(BroadcastIntents.createServiceBroadcast(1, AppUtil
						.buildLoginJson(60, username, password).toString()));
				LogUtil.logError("setBroadcastToService after");
				this.userInfo.finish();
			} else if (msg.what != 200 && msg.what != 400) {
				this.userInfo.progressDialog.showResultDialog(false,
						AppUtil.getErrorMessage(this.userInfo.context, msg.what));
			} else {
				this.userInfo.progressDialog.showResultDialog(false, "未知错误！");
			}
			break;
		default:
			this.userInfo.progressDialog.showResultDialog(false, null);
			break;
		}
		// Returning false lets the Handler's own handleMessage run afterwards.
		return false;
	}
}
