/*
 * Shows a short toast using the application context, so no activity is needed.
 */
package com.belletro.util;

import android.widget.Toast;

import com.belletro.smarthome.BaseApplication;

public class ToastUtil {
	public static void showToast(String text) {
		Toast.makeText(BaseApplication.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

}
