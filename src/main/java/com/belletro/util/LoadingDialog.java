/*
 * Wraps one SweetAlertDialog that is reused: showLoading switches it to the progress type with a
 * title, and showResultDialog turns the same dialog into success or error with no confirm button.
 */
package com.belletro.util;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.belletro.smarthome.R;

public class LoadingDialog {
	private Context context;
	SweetAlertDialog dialog;

	public LoadingDialog(Context context) {
		this.context = context;
		dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
		dialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.main_color));
		dialog.setCancelable(true);// Back键可消除dialog
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void showLoading(String title) {
		// Restores the progress type, since an earlier showResultDialog may have changed it.
		if (dialog.getAlerType() != SweetAlertDialog.PROGRESS_TYPE) {
			dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
		}
		dialog.setTitleText(title);
		// The first Back press dismisses the dialog through LoadingKeyListener.
		dialog.setOnKeyListener(new LoadingKeyListener(this));
		dialog.show();
	}

	public void showResultDialog(boolean result, String title) {
		if (dialog != null) {
			if (result) {
				dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
			} else {
				dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
			}
			if (title != null) {
				dialog.setTitleText(title);
			}
			dialog.showConfirmButton(false);
			dialog.setCancelable(true);
			new Thread(new ResultDialogTask(this)).start();
		}
	}

}
