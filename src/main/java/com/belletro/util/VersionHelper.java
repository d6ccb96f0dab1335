package com.belletro.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionHelper {

	/**
	 * The versionName of this package, e.g. "1.0"; "0" when it cannot be read, so version
	 * comparisons still work.
	 */
	public static String getVersionName(Context context) {
		try {
			// versionName is null when the manifest sets none, which also gives "0".
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			if (name != null) {
				return name;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "0";
	}
}
