/*
 * Closes the logout prompt and shows a loading dialog. It then runs the exit on a new thread so
 * the UI thread can keep drawing the loading message.
 */
package com.belletro.adapter;

import android.app.Dialog;
import android.view.View;

import com.belletro.util.LoadingDialog;

class LogoutClickListener implements View.OnClickListener {
	final MenuAdapter owner;
	final Dialog dialog;
	LogoutClickListener(MenuAdapter owner, Dialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		LoadingDialog loadingDialog = new LoadingDialog(owner.context);
		dialog.cancel();
		loadingDialog.showLoading("正在退出...");
		new Thread(new LogoutRunnable(this)).start();
	}
}
