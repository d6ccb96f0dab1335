package com.belletro.util;

import android.widget.Toast;

import com.belletro.smarthome.BaseApplication;

public class ToastUtil {
	public static void showToast(String mString) {
		Toast.makeText(BaseApplication.getInstance().getApplicationContext(), mString, Toast.LENGTH_SHORT).show();
	}

}
