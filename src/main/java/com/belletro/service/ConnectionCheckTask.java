package com.belletro.service;

class ConnectionCheckTask implements Runnable {

    ConnectionCheckTask(ClientService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.heartbeatScheduled = false;
        if(service.waitingAck) {
            service.statusHandler.removeCallbacks(service.statusTask);
            // 已收到服务器数据，不用重新连接，推迟下一次检查
            service.statusHandler.postDelayed(service.statusTask, 295000L);
        } else {
            service.restart();
        }
    }

    final ClientService service;

}
