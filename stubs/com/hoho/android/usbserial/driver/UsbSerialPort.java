// Stand-in for UsbSerialPort of the usb-serial-for-android library (not served by any registry):
// the port members UsbSerialManager and SerialInputOutputManager use.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

public interface UsbSerialPort {

    UsbSerialDriver getDriver();

    void open(UsbDeviceConnection connection) throws IOException;

    void close() throws IOException;

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    /** Reads up to dest.length bytes, waiting at most timeoutMillis; returns 0 when nothing came. */
    int read(byte[] dest, int timeoutMillis) throws IOException;

    int write(byte[] src, int timeoutMillis) throws IOException;
}
