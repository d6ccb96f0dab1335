/*
 * Reacts to connectivity broadcasts by recording the active network type in
 * AppConstants.networkType, where -1 means there is no usable network. When the type differs from
 * the one seen before, it sends a service broadcast with code 8, which ServiceCommandReceiver
 * handles as a network change. In that case, while TabActivity is not in the foreground and
 * AppConstants.isNetworkAvailable is false, it also raises a notification for the loss or the
 * recovery.
 */
package com.belletro.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.belletro.smarthome.TabActivity;
import com.belletro.util.AppConstants;
import com.belletro.util.BroadcastIntents;

class NetworkStateReceiver extends BroadcastReceiver {

    NetworkStateReceiver(ListenNetStateService service) {
        this.service = service;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // 获取手机的连接服务管理器
            service.connectivityManager = (ConnectivityManager) service
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            service.networkInfo = service.connectivityManager.getActiveNetworkInfo();

            // The old value is kept on the service so that the comparison below sees the type from
            // before this broadcast.
            service.previousType = AppConstants.networkType;

            // A null info means there is no active network at all; both this and an unavailable
            // network count as -1.
            if (service.networkInfo == null || !service.networkInfo.isAvailable()) {
                AppConstants.networkType = -1;
            } else {
                AppConstants.networkType = service.networkInfo.getType();
                if (service.networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                } else if (service.networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                }
            }
            /*
             * 网络发生改变时，需要重建SOCKET
             */
            if (service.previousType != AppConstants.networkType) {
                service.sendBroadcast(BroadcastIntents.createServiceBroadcast(8, null));

                // This code runs only when the type has changed, so a notification comes once per
                // transition and not on every repeated broadcast.
                if (AppConstants.networkType == -1 &&
                        !TabActivity.foreground && !AppConstants.isNetworkAvailable) {
                    /* 网络异常 */
                    BroadcastIntents.sendNotificationBroadcast(context, "智慧家居", "网络异常，请检查网络！",
                            null, null, 0, true, false,
                            256);
                } else if (AppConstants.networkType != -1 &&
                        !TabActivity.foreground && !AppConstants.isNetworkAvailable) {
                    /* 网络异常恢复 */
                    BroadcastIntents.sendNotificationBroadcast(context, "智慧家居", "智慧家居正在后台运行",
                            null, null, 0, true, true,
                            256);
                }
            }
        }
    }

    final ListenNetStateService service;
}
