/*
 * Handles an update check reply for the login screen: for a message with what 200 and a JSON
 * object, it reads the version, the Base64-decoded description and the download URL. It prompts an
 * update when isVersionGreater, given the installed version name and the reply's version, returns
 * true.
 */
package com.belletro.activity.user;

import android.os.Handler;
import android.os.Message;

import com.belletro.util.AppUpdater;
import com.belletro.util.AppUtil;
import com.belletro.util.LogUtil;
import com.belletro.util.VersionHelper;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckHandler implements Handler.Callback
{
	final Login login;

	UpdateCheckHandler(Login login)
	{
		this.login = login;
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		if ((msg.what == 200) && (msg.obj != null))
		{
			JSONObject reply = (JSONObject)msg.obj;
			LogUtil.logError("object:" + reply.toString());
			try
			{
				String version = reply.getString("swversion");
				String description = AppUtil.base64Decode(reply.getString("swdesc"));
				String url = reply.getString("swurl");
				if (AppUtil.isVersionGreater(VersionHelper.getVersionName(this.login.context), version))
				{
					new AppUpdater(this.login.context, description, url).promptUpdate();
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
