/*
 * Base for the app's activities: each adds itself to BaseApplication's activity list on create,
 * leaves it on destroy, and takes landscape or portrait from the "istablet" preference. The static
 * TabActivity.foreground flag tracks visibility. onStop sets it false and posts notification 256
 * once no app process is in the foreground, and onResume sets it true and cancels that
 * notification.
 */
package com.belletro.smarthome;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belletro.util.AppUtil;
import com.belletro.util.BroadcastIntents;
import com.belletro.util.PrefsUtil;

import java.util.List;

public abstract class BaseActivity extends Activity {
	protected abstract void onBackKey();
	
	/**
	 * Scans running processes for one named after this package with foreground importance; a null
	 * process list counts as not in the foreground.
	 */
	public boolean isAppOnForeground() {
		boolean result = false;
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return result;
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BaseApplication.getInstance().registerActivity(this);
		
        if(PrefsUtil.getBoolean("GPreferences", "istablet")){
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().activities.remove(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key reaches onBackKey; repeats go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackKey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!TabActivity.foreground) {
			TabActivity.foreground = true;
		}
		AppUtil.cancelNotification(256);
	};
	
	@Override
	protected void onStop() {
		super.onStop();
		// During a switch between this app's own activities the process is still in the foreground
		// here, so no notification is posted.
		if (!isAppOnForeground()) {
			TabActivity.foreground = false;
			BroadcastIntents.sendNotificationBroadcast(BaseActivity.this,
					"智慧家居","智慧家居正在后台运行",null, null, 0, true,true,256);
		}
	}
}
