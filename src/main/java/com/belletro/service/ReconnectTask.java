/*
 * Drops any further queued posts of itself on the reconnect handler, so repeated reconnect
 * requests collapse into one restart.
 */
package com.belletro.service;

class ReconnectTask implements Runnable {

    ReconnectTask(ClientService service) {
        this.service = service;
    }

    public void run() {
        service.reconnectHandler.removeCallbacks(this);
        service.restart();
    }

    final ClientService service;

}
