/*
 * Runs as an unbound service that owns one NetworkStateReceiver for connectivity-change
 * broadcasts. The receiver is registered in onCreate and unregistered in onDestroy, so it lives as
 * long as the service does.
 */
package com.belletro.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

/**
 * 监听网络状态的服务：网络改变时由 NetworkStateReceiver 记录当前网络类型并通知 ClientService
 */
public class ListenNetStateService extends Service {
	ConnectivityManager connectivityManager;
	NetworkInfo networkInfo;
	int previousType;
	private NetworkStateReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new NetworkStateReceiver(this);
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
