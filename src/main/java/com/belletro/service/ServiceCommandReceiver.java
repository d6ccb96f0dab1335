/*
 * Takes work requests from other parts of the app through broadcasts that carry the service
 * action, an int "type" and a string "info". Type 1 parses login details from JSON and logs in,
 * types 2 and 7 forward info unchanged as a packet, and type 8 resets reconnect state after a
 * network change. A missing type reads as -1 and, like any other unknown code, does nothing.
 */
package com.belletro.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belletro.util.AppConstants;
import com.belletro.util.BroadcastIntents;
import com.belletro.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 处理其他模块的工作请求
 */
class ServiceCommandReceiver extends BroadcastReceiver {

    ServiceCommandReceiver(ClientService service) {
        this.service = service;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.belletro.smarthome.action.broad.service")) {
            int type = intent.getIntExtra("type", -1);
            String jsonString = intent.getStringExtra("info");
            switch (type) {
            case 1:
                try {
                    JSONObject json = new JSONObject(jsonString);
                    // The account and password go into static AppConstants fields, so other code
                    // can still read them after this call.
                    AppConstants.userAccount = json.getString("username");
                    AppConstants.userPassword = json.getString("password");
                    service.loginType = json.getInt("login_type");

                    /* 成功建立连接之后，登录到主机 */
                    service.sendLogin(service.loginType, AppConstants.userAccount,
                            AppConstants.userPassword);
                } catch (JSONException e) {
                    // A missing key or bad JSON sends an error broadcast and skips the login
                    // entirely.
                    service.sendBroadcast(BroadcastIntents.createErrorBroadcast(607, 103));
                    e.printStackTrace();
                    return;
                }
                break;
            case 2:
                service.sendPacket(jsonString);
                break;
            case 7:
                service.sendPacket(jsonString);
                break;
            case 8:
                /* 监听到网络改变，改变标志 */
                service.reconnectCount = 0;
                service.lastLanIp = "";
                service.lastWanIp = "";
                LogUtil.logWarning("网络状态改变||" + AppConstants.networkType);
                // With a network present, the heartbeat is posted at once, and it then keeps
                // posting itself again.
                if (-1 != AppConstants.networkType)
                    service.heartbeatHandler.post(service.heartbeatTask);
                break;
            }
        }
    }

    final ClientService service;
}
