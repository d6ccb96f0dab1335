package com.belletro.activity.user;

import android.os.Handler;
import android.os.Message;

import com.belletro.util.AppUpdater;
import com.belletro.util.AppUtil;
import com.belletro.util.LogUtil;
import com.belletro.util.VersionHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler callback for the update-check reply; only a what of 200 with a non-null obj is treated
 * as a reply.
 */
class UpdateCheckHandler implements Handler.Callback
{
	final Login login;

	UpdateCheckHandler(Login paramLogin)
	{
		this.login = paramLogin;
	}
	
	@Override
	public boolean handleMessage(Message paramMessage)
	{
		if ((paramMessage.what == 200) && (paramMessage.obj != null))
		{
			JSONObject localJSONObject = (JSONObject)paramMessage.obj;
			LogUtil.logError("object:" + localJSONObject.toString());
			try
			{
				String str1 = localJSONObject.getString("swversion");
				String str2 = AppUtil.base64Decode(localJSONObject.getString("swdesc"));
				String str3 = localJSONObject.getString("swurl");
				// The updater prompt appears only when AppUtil.isVersionGreater, given the
				// installed version name and the reported swversion, returns true.
				if (AppUtil.isVersionGreater(VersionHelper.getVersionName(this.login.context), str1))
				{
					new AppUpdater(this.login.context, str2, str3).promptUpdate();
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Returning false lets the Handler's own handleMessage still run for every message.
		return false;
	}
}
