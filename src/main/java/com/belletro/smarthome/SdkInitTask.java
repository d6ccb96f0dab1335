/*
 * Runs FosSdkJNI.Init on the second thread that SdkInitRunner starts, off the main thread.
 */
package com.belletro.smarthome;

import com.daltavia.sdk.FosSdkJNI;

class SdkInitTask implements Runnable {
	final SdkInitRunner starter;

	SdkInitTask(SdkInitRunner runner) {
		this.starter = runner;
	}

	@Override
	public void run() {
		FosSdkJNI.Init();
	}
}
