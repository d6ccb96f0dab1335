// Stand-in for the CDC ACM driver of the usb-serial-for-android library (not served by any
// registry). Its one port talks to the simulated ZigBee coordinator of the attached device.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class CdcAcmSerialDriver implements UsbSerialDriver {
    private final UsbDevice device;
    private final UsbSerialPort port = new CdcAcmSerialPort();

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }

    @Override
    public String toString() {
        return "CdcAcmSerialDriver " + device.getDeviceName();
    }

    class CdcAcmSerialPort implements UsbSerialPort {
        private UsbDeviceConnection connection;
        private ZigbeeCoordinator coordinator;
        private int baudRate;

        @Override
        public UsbSerialDriver getDriver() {
            return CdcAcmSerialDriver.this;
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (this.connection != null) {
                throw new IOException("Already open");
            }
            if (connection == null) {
                throw new IOException("No device connection");
            }
            this.connection = connection;
            coordinator = ZigbeeCoordinator.forDevice(device);
            coordinator.powerUp();
        }

        @Override
        public void close() throws IOException {
            if (connection == null) {
                throw new IOException("Already closed");
            }
            connection = null;
            coordinator = null;
        }

        /**
         * Only the baud rate is stored and the data bits, stop bits and parity are ignored, while
         * the library's CDC ACM port sends all four to the device as its line coding.
         */
        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            if (connection == null) {
                throw new IOException("Port not open");
            }
            if (baudRate <= 0) {
                throw new IllegalArgumentException("Invalid baud rate: " + baudRate);
            }
            this.baudRate = baudRate;
        }

        @Override
        public int read(byte[] dest, int timeoutMillis) throws IOException {
            ZigbeeCoordinator c = coordinator;
            if (c == null) {
                throw new IOException("Port not open");
            }
            return c.read(dest, timeoutMillis);
        }

        @Override
        public int write(byte[] src, int timeoutMillis) throws IOException {
            ZigbeeCoordinator c = coordinator;
            if (c == null) {
                throw new IOException("Port not open");
            }
            // The coordinator listens at 115200 8N1 only; at another speed it sees noise.
            if (baudRate == ZigbeeCoordinator.BAUD_RATE) {
                c.receive(src, src.length);
            }
            // No bytes go over USB, and src.length is returned even when the coordinator was given
            // nothing.
            return src.length;
        }
    }
}
