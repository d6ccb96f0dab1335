/*
 * OK-button listener for the parental password dialog. It compares the typed text with the
 * password kept in preferences. On a match it hides the keyboard, sends the handler an empty
 * message with the given type and closes the dialog.
 */
package com.belletro.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class AdultModePasswordClickListener
implements View.OnClickListener {

	AdultModePasswordClickListener(EditText editText, Context context,
			Handler handler, int type, Dialog dialog) {
		passwordEdit = editText;
		this.context = context;
		this.handler = handler;
		this.type = type;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Empty input only shows a toast and leaves the dialog open.
		if (passwordEdit.getText().toString().equals("")) {
			ToastUtil.showToast("请输入密码");
		} else {
			String password = PrefsUtil.getString("GPreferences", "adultModePass");
			
			// When no password is stored, a fixed default is saved first, so this check and later
			// ones compare against the same value.
			if (password == null) {
				password = "123456";
				PrefsUtil.putString("GPreferences", "adultModePass", password);
			}
			
			if (!passwordEdit.getText().toString().equals(password)) {
				ToastUtil.showToast("密码错误");
			} else {
				((InputMethodManager)context.getSystemService("input_method")).hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
				handler.sendEmptyMessage(type);
				dialog.cancel();
			}
		}
	}
	
	final EditText passwordEdit;
	final Context context;
	final Handler handler;
	final int type;
	final Dialog dialog;
}
