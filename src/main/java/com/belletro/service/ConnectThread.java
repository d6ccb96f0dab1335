/*
 * Runs ClientService.initSocket on a thread of its own, away from the caller's thread.
 */
package com.belletro.service;

class ConnectThread extends Thread {

    ConnectThread(ClientService service) {
        this.service = service;
    }

    @Override
    public void run() {
        super.run();
        service.initSocket();
    }

    final ClientService service;

}
