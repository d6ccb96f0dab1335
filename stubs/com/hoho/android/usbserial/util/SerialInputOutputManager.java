// Stand-in for SerialInputOutputManager of the usb-serial-for-android library (not served by any
// registry): run on an executor, it reads the port and hands each chunk to the listener, and
// writes what writeAsync queued, until stop() is called.
package com.hoho.android.usbserial.util;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class SerialInputOutputManager implements Runnable {
    private static final int READ_WAIT_MILLIS = 100;
    private static final int BUFSIZ = 4096;

    private final UsbSerialPort port;
    private final Listener listener;
    private final byte[] readBuffer = new byte[BUFSIZ];
    private final ByteArrayOutputStream writeBuffer = new ByteArrayOutputStream();
    private volatile boolean stopped;

    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    public SerialInputOutputManager(UsbSerialPort port, Listener listener) {
        this.port = port;
        this.listener = listener;
    }

    public void writeAsync(byte[] data) {
        synchronized (writeBuffer) {
            writeBuffer.write(data, 0, data.length);
        }
    }

    public void stop() {
        stopped = true;
    }

    /**
     * Unlike the library, which throws when run() is called while already running, this stub
     * checks nothing, and because stopped is never cleared, a run() after stop() returns at once.
     */
    @Override
    public void run() {
        try {
            while (!stopped) {
                step();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onRunError(e);
            }
        }
    }

    private void step() throws IOException {
        byte[] out = null;
        synchronized (writeBuffer) {
            if (writeBuffer.size() > 0) {
                out = writeBuffer.toByteArray();
                writeBuffer.reset();
            }
        }
        if (out != null) {
            port.write(out, READ_WAIT_MILLIS);
        }
        int len = port.read(readBuffer, READ_WAIT_MILLIS);
        if (len > 0 && listener != null) {
            listener.onNewData(Arrays.copyOf(readBuffer, len));
        }
    }
}
