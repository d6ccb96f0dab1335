/*
 * Service that, each time it is started, logs the current time and posts the StatusChecker
 * runnable to a Handler, and removes any still-queued run when it is destroyed. onBind returns
 * null.
 */
package com.belletro.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckDevsService extends Service {

	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
	/**
	 * Created while the service object is constructed, this Handler is bound to that thread's
	 * looper, so the posted runnable runs on the service's main thread.
	 */
	Handler handler = new Handler();
	Runnable checkRunnable = new StatusChecker(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This stops a posted but not yet run check from firing after the service is gone.
		handler.removeCallbacks(checkRunnable);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("UpdateService", "Update run||" + dateFormat.format(new Date()));
		handler.post(checkRunnable);
		return super.onStartCommand(intent, flags, startId);

	}
}
