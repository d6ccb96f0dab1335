/*
 * Process-wide handler for uncaught exceptions. Once init has stored the context and installed it
 * as the default handler, a crash starts a notifier thread, gathers package and Build fields into
 * a shared map, and writes them with the stack traces to a timestamped file in the crash directory
 * when external storage is mounted. It then waits three seconds and kills the process; the
 * previous handler is used only when handleException returns false, which happens only for a null
 * throwable.
 */
package com.belletro.crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.belletro.smarthome.BaseApplication;
import com.belletro.util.AppConstants;
import com.belletro.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat")

public class CrashHandler implements
		java.lang.Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = new CrashHandler();

	private Context context;

	/**
	 * Filled by collectDeviceInfo and read by saveCrashInfo; entries are overwritten by key and
	 * never cleared between crashes.
	 */
	private Map<String, String> infos = new HashMap<>();


	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	private boolean handleException(Throwable ex) {
		if (ex == null)
			return false;
		new CrashNotifyThread(this).start();
		collectDeviceInfo(context);
		saveCrashInfo(ex);

		return true;

	}

	private String saveCrashInfo(Throwable ex) {
		String fileName=null;
		StringBuffer sb = new StringBuffer();
		for (Map.Entry entry : infos.entrySet()) {
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		sb.append(writer.toString());
		try {
			  long timestamp = new Date().getTime();
			   // Example: a crash at epoch millisecond 1000 gives the name crash--1000.txt.
			   fileName = "crash--" + timestamp + ".txt";
			// When storage is not mounted nothing is written, but the file name is still returned.
			if (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED)) {

				String path = AppConstants.CRASH_DIR;
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				try (FileOutputStream fos = new FileOutputStream(path + "/"
						+ fileName)) {
					fos.write(sb.toString().getBytes());
				}
			}
			
		} catch (Exception e) {
			LogUtil.logError("an error occured while writing file...\n"+e);
			fileName = null;
		}
		return fileName;
	}

	/**
	 * Must run before any crash so that context is set, because handleException passes it to
	 * collectDeviceInfo.
	 */
	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				infos.put("versionName", versionName);
				infos.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.logError("an error occured when collect package info\n"+e);
		}
		// Each declared Build field is read reflectively as a static value; a field whose value is
		// null throws on toString, and the catch skips it so the loop goes on.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				infos.put(field.getName(), field.get(null).toString());
				LogUtil.logInfo(field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				LogUtil.logError("an error occured when collect crash info\n"+e);
			}
		}

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The pause gives the notifier thread time to show its toast and ask for a restart
				// before killProcess ends the process.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				LogUtil.logError("error : "+ e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			BaseApplication.getInstance().exitApp();
		}
	}
}
