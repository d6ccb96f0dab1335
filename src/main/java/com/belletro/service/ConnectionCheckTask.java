/*
 * Checks whether any server data has arrived. If some has, it pushes the next heartbeat 295
 * seconds out; if none has, it restarts the client service.
 */
package com.belletro.service;

class ConnectionCheckTask implements Runnable {

    ConnectionCheckTask(ClientService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.connectionCheckScheduled = false;
        if(service.dataReceived) {
            // Removing the pending heartbeat before posting it again leaves one pending heartbeat
            // instead of two.
            service.heartbeatHandler.removeCallbacks(service.heartbeatTask);
            // 已收到服务器数据，不用重新连接，推迟下一次检查
            service.heartbeatHandler.postDelayed(service.heartbeatTask, 295000L);
        } else {
            service.restart();
        }
    }

    final ClientService service;

}
