/*
 * Deletes files on the device: single paths, or the direct children of the app's shared
 * preferences and files directories.
 */
package com.belletro.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

	public static void clearSharedPrefs(Context context) {
		String path = "/data/data/" + context.getPackageName() + "/shared_prefs";
		LogUtil.logError("PATH--" + path);
		File dir = new File(path);
		deleteFilesIn(dir);
	}

	/**
	 * Deletes only direct children; a subdirectory that still has entries stays, because
	 * File.delete fails on non-empty directories.
	 */
	private static void deleteFilesIn(File dir) {
		if (dir != null && dir.exists() && dir.isDirectory()) {
			for (File file : dir.listFiles()) {
				file.delete();
			}
		}
	}

	public static void deleteFile(String filepath) {
		File temp = new File(filepath);
		try {
			if (temp.isFile()) {
				if (temp.exists()) {
					if (temp.delete())
						LogUtil.logInfo("deleteFile success!!");
					else
						LogUtil.logError("deleteFile fail!!!!!");
				}

			}
		} catch (Exception e) {
		}
	}

	public static void clearFilesDir(Context context) {
		File dir = context.getFilesDir();
		deleteFilesIn(dir);
	}

}
