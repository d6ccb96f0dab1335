/*
 * Starts the local endpoints and feeds them all one ServerMessageHandler: each start registers it
 * with the alarm and message registries, starts the control and notify servers with it and
 * initialises the USB serial manager with it and this service. Destroy stops both servers and the
 * serial I/O manager.
 */
package com.belletro.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.belletro.service.net.AlarmRegistry;
import com.belletro.service.net.ControlServer;
import com.belletro.service.net.MessageRegistry;
import com.belletro.service.net.NotifyServer;
import com.belletro.service.net.UsbSerialManager;
import com.belletro.util.LogUtil;

/**
 * Silences Android lint's HandlerLeak check for the handler field below.
 */
@SuppressLint("HandlerLeak")
public class ServerService extends Service {
	private Handler messageHandler = new ServerMessageHandler(this);
	
	private void registerAlarmHandler() {
		AlarmRegistry.getInstance().register(messageHandler);
	}

	private void registerEventHandler() {
		ControlServer.getInstance().startServer(messageHandler);
	}

	private void registerStatusHandler() {
		(NotifyServer.getInstance()).startServer(messageHandler);
	}
	
	private void registerHubHandler(){
		UsbSerialManager.getInstance().init(messageHandler, this);
	}
	
	private void registerMessageHandler(){
		MessageRegistry.getInstance().register(messageHandler);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the ports and the serial reader that onStartCommand took, so a later start can take them again.
		ControlServer.getInstance().stopServer();
		NotifyServer.getInstance().stopServer();
		UsbSerialManager.getInstance().stopIoManager();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		LogUtil.logError("ServerService is start");
		// Each start repeats all five registrations with the same handler instance.
		registerAlarmHandler();
		registerEventHandler();
		registerStatusHandler();
		registerHubHandler();
		registerMessageHandler();
		return super.onStartCommand(intent, flags, startId);
	}
	
}
