package com.belletro.smarthome;

import android.content.Intent;

import com.belletro.service.CheckDevsService;
import com.belletro.service.ClientService;
import com.belletro.service.ListenNetStateService;
import com.belletro.service.ServerService;
import com.belletro.util.AppUtil;
import com.belletro.util.LogUtil;

/**
 * Runs off the main thread; each service is stopped and then started in the same order: net state,
 * client, check devices. The host-mode ServerService is then only started.
 */
class ServiceRestarter implements Runnable {
	final BaseApplication app;

	ServiceRestarter(BaseApplication application) {
		this.app = application;
	}

	@Override
	public void run() {
		LogUtil.logError("initClientService!!!!!!");
		Intent netStateIntent = new Intent(this.app,ListenNetStateService.class);
		LogUtil.logError("STOP ListenNetStateService!!!!!!");
		// Stopping before starting makes each service begin fresh instead of carrying on its
		// running instance.
		this.app.stopService(netStateIntent);
		LogUtil.logInfo("START ListenNetStateService!!!!!!");
		this.app.startService(netStateIntent);
		Intent clientIntent = new Intent(this.app, ClientService.class);
		LogUtil.logError("STOP ClientService!!!!!!");
		this.app.stopService(clientIntent);
		LogUtil.logInfo("START ClientService!!!!!!");
		this.app.startService(clientIntent);
		Intent checkDevsIntent = new Intent(this.app, CheckDevsService.class);
		LogUtil.logError("STOP CheckDevsService!!!!!!");
		this.app.stopService(checkDevsIntent);
		LogUtil.logInfo("START CheckDevsService!!!!!!");
		this.app.startService(checkDevsIntent);
		// BaseApplication stops it under the same SDK check.
		if (AppUtil.isModernSdk()) {
			this.app.startService(new Intent(this.app, ServerService.class));
		}
	}
}
