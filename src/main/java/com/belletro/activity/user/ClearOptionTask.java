/*
 * Stores the given time under the option deletion key in the GPreferences store, then deletes
 * database alarm records of types 3, 2, 1 and 4, leaving type 0 to the alarm-clearing task.
 */
package com.belletro.activity.user;

import com.belletro.database.DatabaseManager;
import com.belletro.util.AppConstants;
import com.belletro.util.LogUtil;
import com.belletro.util.PrefsUtil;

class ClearOptionTask implements Runnable
{
	final Login login;
	final long timestamp;
	
	ClearOptionTask(Login login, long timestamp)
	{
		this.login = login;
		this.timestamp = timestamp;
	}
	
	@Override
	public void run()
	{
		LogUtil.logError("needCLearOPTIONNNNNNN!");
		PrefsUtil.putLong("GPreferences",AppConstants.OPTION_DEL_TIME_KEY, this.timestamp);
		
		DatabaseManager.getInstance().deleteAlarms(3);
		DatabaseManager.getInstance().deleteAlarms(2);
		DatabaseManager.getInstance().deleteAlarms(1);
		DatabaseManager.getInstance().deleteAlarms(4);
	}
}
