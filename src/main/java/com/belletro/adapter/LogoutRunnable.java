/*
 * Calls BaseApplication.exitApp on whatever thread runs it; LogoutClickListener starts it on a
 * fresh thread.
 */
package com.belletro.adapter;

import com.belletro.smarthome.BaseApplication;

class LogoutRunnable implements Runnable {
	final LogoutClickListener parent;
	LogoutRunnable(LogoutClickListener parent)
	{
		this.parent = parent;
	}
	@Override
	public void run() {
		BaseApplication.getInstance().exitApp();
	}
}
