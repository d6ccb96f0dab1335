/*
 * Reacts to the app's activity broadcasts on the login screen, switching on the integer type
 * extra. A login result either saves the scanned serial and opens the tab screen, or shows an
 * error dialog with the message for the code. Network loss shows the error text and disables the
 * login button; network recovery reverses that, cancels notification 500 and may log in again.
 */
package com.belletro.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belletro.smarthome.TabActivity;
import com.belletro.util.AppUtil;
import com.belletro.util.LogUtil;
import com.belletro.util.PrefsUtil;

class LoginResultReceiver extends BroadcastReceiver
{
	final Login login;

	LoginResultReceiver(Login login)
	{
		super();
		this.login = login;
	}
	
	@Override
	public void onReceive(Context context, Intent broadcast)
	{
		if (broadcast.getAction().equals("com.belletro.smarthome.action.broad.activity"))
		{
			// A missing type extra gives -1, which falls to the default branch and is ignored.
			int type = broadcast.getIntExtra("type", -1);
			switch (type)
			{
			case 607: // login result
				int errorCode = broadcast.getIntExtra("error_code", -1);
				if (errorCode == 0)
				{
					if (login.scanResult != null)
						PrefsUtil.putString("login_info", "serial_result", login.scanResult);
					Intent intent = new Intent(login.context,TabActivity.class);
					login.startActivity(intent);
					login.finish();
					LogUtil.logError("here ");
				} else
				{
					login.progressDialog.showResultDialog(false,(AppUtil.getErrorMessage(login.context, errorCode)));
				}
				break;
			case 608: // network unavailable
				login.progressDialog.showResultDialog(false, "网络错误请检查网络设置。");
				login.networkErrorText.setVisibility(View.VISIBLE);
				login.loginButton.setClickable(false);	
				break;
			case 609: // network available again
				login.progressDialog.showResultDialog(true, null);
				login.networkErrorText.setVisibility(View.GONE);
				login.loginButton.setClickable(true);
				AppUtil.cancelNotification(500);
				// Logs in again only when the autologin flag is set; RememberClickListener clears
				// it whenever the remember box is unchecked.
				if (PrefsUtil.getBoolean("login_info", "autologin"))
				{
					login.doLogin();
				}
				break;
			default:
				break;
				
			}
		}
	}
}
