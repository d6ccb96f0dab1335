/*
 * Stores the given time under the alarm deletion key in the GPreferences store, then deletes the
 * database alarm records of type 0.
 */
package com.belletro.activity.user;

import com.belletro.database.DatabaseManager;
import com.belletro.util.AppConstants;
import com.belletro.util.LogUtil;
import com.belletro.util.PrefsUtil;

class ClearAlarmTask implements Runnable
{
	final Login login;
	final long timestamp;

	ClearAlarmTask(Login login, long timestamp)
	{
		this.login = login;
		this.timestamp = timestamp;
	}
	
	@Override
	public void run()
	{
		LogUtil.logError("needCLearALARMMMMMMMM!");
		PrefsUtil.putLong("GPreferences",AppConstants.ALARM_DEL_TIME_KEY, this.timestamp);
		DatabaseManager.getInstance().deleteAlarms(0);
	}
}
