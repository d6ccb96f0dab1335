package com.belletro.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Closes the result popup of a LoadingDialog a short while after it was shown; the close itself
 * runs on the main thread.
 */
class ResultDialogTask implements Runnable {
	final LoadingDialog loadingDialog;

	ResultDialogTask(LoadingDialog loadingDialog) {
		this.loadingDialog = loadingDialog;
	}

	@Override
	public void run() {
		try {
			// Blocks its thread for 1.5 s, so this task must not run on the main thread.
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			// An interrupt only cuts the wait short; the popup is still closed.
			e.printStackTrace();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loadingDialog.dismissDialog();
			}
		});
	}
}
