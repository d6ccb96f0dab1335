/*
 * OK-button listener for a lock password dialog. It compares the typed text with the password kept
 * in preferences. On a match it marks the lock view selected, sends device level 1 through
 * DeviceDialogs, hides the keyboard and closes the dialog.
 */
package com.belletro.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belletro.data.DeviceInfo;

final class DoorLockPasswordClickListener
implements View.OnClickListener {

	DoorLockPasswordClickListener(EditText editText, TextView textView, Context context, DeviceInfo deviceInfo, Dialog dialog) {
		passwordEdit = editText;
		lockView = textView;
		this.context = context;
		device = deviceInfo;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Empty input or a wrong password only shows a toast, and the dialog stays open for
		// another try.
		if (passwordEdit.getText().toString().equals("")) {
			ToastUtil.showToast("请输入门锁密码");
		} else {
			String password = PrefsUtil.getString("GPreferences", "doorLockPass");
			
			// With nothing stored, a fixed default is saved and used, in the same way as
			// AdultModePasswordClickListener.
			if (password == null) {
				password = "123456";
				PrefsUtil.putString("GPreferences", "doorLockPass", password);
			}
			
			if (!passwordEdit.getText().toString().equals(password)) {
				ToastUtil.showToast("密码错误！");
			} else {
				lockView.setSelected(true);
				DeviceDialogs.sendDeviceLevel(context, device, 1);
				((InputMethodManager)context.getSystemService("input_method")).hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
				dialog.cancel();
			}
		}
	}
	
	final EditText passwordEdit;
	final TextView lockView;
	final Context context;
	final DeviceInfo device;
	final Dialog dialog;
}
