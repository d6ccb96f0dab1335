/*
 * Runs on the thread started by BaseApplication.ensureRingtoneDefaults and gives each of the four
 * sound preferences that has no value the device's default notification ringtone URI. Stored
 * values are left untouched. If no default notification sound exists, nothing is written and the
 * next start tries again.
 */
package com.belletro.smarthome;

import android.media.RingtoneManager;
import android.net.Uri;

import com.belletro.util.AppConstants;
import com.belletro.util.LogUtil;
import com.belletro.util.PrefsUtil;

class RingtoneDefaultsTask implements Runnable {
	final BaseApplication app;

	RingtoneDefaultsTask(BaseApplication application) {
		this.app = application;
	}

	@Override
	public void run() {
		String alarm = PrefsUtil.getString("GPreferences",AppConstants.SOUND_ALARM_KEY);
		String lock = PrefsUtil.getString("GPreferences",AppConstants.SOUND_LOCK_KEY);
		String monitor = PrefsUtil.getString("GPreferences",AppConstants.SOUND_MONITOR_KEY);
		String normal = PrefsUtil.getString("GPreferences",AppConstants.SOUND_NORMAL_KEY);
		// The ringtone lookup runs only when at least one of the four keys is unset.
		if (alarm == null || lock == null || monitor == null
				|| normal == null) {
			Uri uri = RingtoneManager.getActualDefaultRingtoneUri(app,
					RingtoneManager.TYPE_NOTIFICATION);
			if (uri == null) {
				LogUtil.logInfo("\n\n\n\n uri is null!!!!! \n\n\n");
			} else {
				LogUtil.logInfo("\n\n\n\n" + uri.toString() + "\n\n\n");
				if (alarm == null) {
					PrefsUtil.putString("GPreferences",AppConstants.SOUND_ALARM_KEY, uri.toString());
				}
				if (lock == null) {
					PrefsUtil.putString("GPreferences",AppConstants.SOUND_LOCK_KEY, uri.toString());
				}
				if (monitor == null) {
					PrefsUtil.putString("GPreferences",AppConstants.SOUND_MONITOR_KEY, uri.toString());
				}
				if (normal == null) {
					PrefsUtil.putString("GPreferences",AppConstants.SOUND_NORMAL_KEY, uri.toString());
				}
			}
		}
	}
}
