/*
 * Each call looks the file up again through the application instance, so no preferences object is
 * held here. Each write makes its own edit and stores it with commit before returning, so several
 * values are stored one after another, not together.
 */
package com.belletro.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belletro.smarthome.BaseApplication;

/**
 * Named SharedPreferences files of the running application. Absent values read as null, 0 or
 * false.
 */
public class PrefsUtil {

	private static SharedPreferences getPrefs(String fileName) {
		// MODE_PRIVATE keeps each file readable only by this application.
		return BaseApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static String getString(String fileName, String key) {
		return getPrefs(fileName).getString(key, null);
	}

	public static int getInt(String fileName, String key) {
		return getPrefs(fileName).getInt(key, 0);
	}

	public static boolean getBoolean(String fileName, String key) {
		return getPrefs(fileName).getBoolean(key, false);
	}

	public static long getLong(String fileName, String key) {
		return getPrefs(fileName).getLong(key, 0);
	}

	public static void putString(String fileName, String key, String value) {
		// commit writes synchronously, and the boolean it returns is not checked here.
		getPrefs(fileName).edit().putString(key, value).commit();
	}

	public static void putInt(String fileName, String key, int value) {
		getPrefs(fileName).edit().putInt(key, value).commit();
	}

	public static void putBoolean(String fileName, String key, boolean value) {
		getPrefs(fileName).edit().putBoolean(key, value).commit();
	}

	public static void putLong(String fileName, String key, long value) {
		getPrefs(fileName).edit().putLong(key, value).commit();
	}
}
