/*
 * Holds process-wide static values: storage paths built by concatenation under the external
 * storage root, mutable session state such as the current home, user and login flags, and
 * preference key strings.
 */
package com.belletro.util;

import android.os.Environment;

public class AppConstants {

	/**
	 * Every directory below ends in a slash so file names can be appended directly, e.g. APP_DIR
	 * plus HomeAuto.apk in AppUpdater.
	 */
	public static final String EXTERNAL_ROOT = Environment.getExternalStorageDirectory().toString() + "/";
	public static final String ROOT_DIR = EXTERNAL_ROOT + "SmartHome/";
	public static final String CRASH_DIR = ROOT_DIR + "Crash/";
	public static final String CONFIG_DIR = ROOT_DIR + "Config/";
	public static final String VIDEO_DIR = ROOT_DIR + "Video/";
	public static final String SNAP_DIR = ROOT_DIR + "Snap/";
	public static final String APP_DIR = ROOT_DIR + "App/";

	/**
	 * These start as empty strings, not null, while the account fields below start as null.
	 */
	public static String currentHomeId = "";
	public static String currentUserId = "";
	public static String userAccount;
	public static String userPassword;
	public static int networkType = 1;

	public static boolean isDebug = false;
	public static boolean isLoggedIn = false;
	public static boolean isServiceRunning = false;
	public static boolean isNetworkAvailable = false;
	public static boolean isNotificationEnabled = false;


	public static String ALARM_DEL_TIME_KEY = "alarmDelTime";
	public static String OPTION_DEL_TIME_KEY = "optionDelTime";
	public static String ADULT_MODE_STARTED_KEY = "isAdultModeStarted";
	public static String SOUND_ALARM_KEY = "sound_alarm";
	public static String SOUND_MONITOR_KEY = "sound_monitor";
	public static String SOUND_LOCK_KEY = "sound_lock";
	public static String SOUND_NORMAL_KEY = "sound_normal";

}
