/*
 * Started on a thread by BaseApplication.startSdkInit, it starts a further thread that runs
 * SdkInitTask.
 */
package com.belletro.smarthome;

class SdkInitRunner implements Runnable {
	final BaseApplication app;

	SdkInitRunner(BaseApplication application) {
		this.app = application;
	}

	@Override
	public void run() {
		Thread t = new Thread(new SdkInitTask(this));
		t.start();
	}
}
