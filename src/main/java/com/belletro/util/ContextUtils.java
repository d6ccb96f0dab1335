package com.belletro.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ContextUtils {

	/**
	 * The type of the active network (ConnectivityManager.TYPE_*), or -1 when there is none; the
	 * same value the network receiver keeps in AppConstants.networkType.
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo networkInfo = getActiveNetwork(context);
		// An active network that is available but not yet connected still reports its type here,
		// unlike isNetworkAvailable.
		if (networkInfo == null || !networkInfo.isAvailable()) {
			return -1;
		}
		return networkInfo.getType();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo networkInfo = getActiveNetwork(context);
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Null when no network is active; both callers treat null as no network.
	 */
	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}
}
