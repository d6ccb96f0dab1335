/*
 * Checks the new device name typed in the rename dialog and hands it to a SetDevNameTask on a new
 * thread. The input is trimmed first, so a name made only of spaces counts as empty: it only shows
 * a toast, and the dialog stays open.
 */
package com.belletro.activity.camera;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belletro.util.ToastUtil;

class DeviceRenameClickListener implements View.OnClickListener {
	final CameraEdit edit;
	final Dialog dialog;
	final EditText et_newDeviceName;

	DeviceRenameClickListener(CameraEdit cameraeditActivity,
                              EditText nameEdit, Dialog dialog) {
		edit = cameraeditActivity;
		et_newDeviceName = nameEdit;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String newName = et_newDeviceName.getText().toString().trim();
		if (newName.equals("")) {
			ToastUtil.showToast("设备名称！");
		} else {
			// The loading view appears before the worker starts. The keyboard is hidden before the
			// dialog is cancelled, because the window token is read from the dialog's own field.
			edit.loadingHelper.showLoading("设置中...");
			(new Thread(new SetDevNameTask(this, newName))).start();
			((InputMethodManager) edit.context
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(et_newDeviceName
							.getWindowToken(), 0);
			dialog.cancel();
		}
	}
}
