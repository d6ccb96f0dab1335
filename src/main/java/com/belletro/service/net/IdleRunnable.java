/*
 * A Runnable tied to a UsbSerialManager whose run method does nothing.
 */
package com.belletro.service.net;

class IdleRunnable implements Runnable {
	final  UsbSerialManager owner;

    IdleRunnable(UsbSerialManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
    }
}
