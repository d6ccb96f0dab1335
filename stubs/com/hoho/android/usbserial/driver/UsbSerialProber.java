// Stand-in for UsbSerialProber of the usb-serial-for-android library (not served by any registry).
// Every USB device attached to the UsbManager is taken as the ZigBee coordinator stick, a CDC ACM
// serial device with one port.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class UsbSerialProber {

    private static final UsbSerialProber defaultProber = new UsbSerialProber();

    public static UsbSerialProber getDefaultProber() {
        return defaultProber;
    }

    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> drivers = new ArrayList<UsbSerialDriver>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            // Unlike the library, which matches known vendor and product IDs, no device is
            // skipped.
            drivers.add(new CdcAcmSerialDriver(device));
        }
        return drivers;
    }
}
