package com.belletro.util;

import android.util.Log;

/**
 * Log output under one tag. Verbose, debug and info lines are written only while
 * AppConstants.isDebug is on; warnings and errors always.
 */
public class LogUtil {
	private static final String TAG = "SmartHome";

	public static void log(String msg) {
		if (AppConstants.isDebug) {
			// String.valueOf prints a null message as "null" instead of passing null to Log.
			Log.v(TAG, String.valueOf(msg));
		}
	}

	public static void logDebug(String msg) {
		if (AppConstants.isDebug) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void logInfo(String msg) {
		if (AppConstants.isDebug) {
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void logWarning(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void logError(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
