/*
 * Sends one heartbeat packet and then posts itself again on the service's heartbeat handler, so
 * once posted it repeats every 295 seconds.
 */
package com.belletro.service;

import com.belletro.util.AppConstants;
import com.belletro.util.AppUtil;

class HeartbeatTask implements Runnable {

    HeartbeatTask(ClientService service) {
        this.service = service;
    }

    public void run() {
        // 发送心跳包，并计划下一次发送
        service.sendPacket(AppUtil.buildMessage(6, AppConstants.currentHomeId, 2, null));
        service.heartbeatHandler.postDelayed(this, 295000L);
    }

    final ClientService service;
}
