package com.belletro.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.belletro.smarthome.BaseApplication;

public class DeviceIdUtil {

	/**
	 * The phone's device id (IMEI) for the login message. Where the system does not give it, the
	 * Android id is used, and failing that the app's own stored UUID.
	 */
	@SuppressWarnings("deprecation")
	public static String getDeviceId() {
		// The application context keeps no activity alive for the system service lookup.
		Context context = BaseApplication.getInstance().getApplicationContext();
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				deviceId = tm.getDeviceId();
			}
		} catch (RuntimeException e) {
			// Without READ_PHONE_STATE, or on systems that no longer hand it out.
			LogUtil.logWarning("device id unavailable: " + e);
		}
		// An empty string counts as missing at each step, so the next source is tried.
		if (deviceId == null || deviceId.length() == 0) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (deviceId == null || deviceId.length() == 0) {
			deviceId = AppUtil.getUuid();
		}
		return deviceId;
	}
}
