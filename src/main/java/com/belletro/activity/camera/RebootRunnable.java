package com.belletro.activity.camera;

import com.daltavia.sdk.FosSdkJNI;

class RebootRunnable implements Runnable {

	final RebootClickListener listener;

	RebootRunnable(RebootClickListener rebootclicklistener) {
		listener = rebootclicklistener;
	}

	@Override
	public void run() {
		// Runs on a worker thread; the reply only closes the loading view.
		listener.edit.handler.sendEmptyMessage(FosSdkJNI.RebootSystem(listener.edit.handlerNo, 1000));
	}
}
