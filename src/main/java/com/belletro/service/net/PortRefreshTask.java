/*
 * Finds USB serial ports and opens the first one for UsbSerialManager. doInBackground waits one
 * second, asks UsbSerialProber for every driver visible to the owner's UsbManager and collects all
 * their ports. onPostExecute replaces the static UsbSerialManager.queue with that list and logs
 * each device. It then opens the first port at 115200 baud, 8 data bits, 1 stop bit and no parity,
 * and calls owner.restartIoManager.
 */
package com.belletro.service.net;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.hoho.android.usbserial.util.HexDump;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PortRefreshTask extends AsyncTask {
    final UsbSerialManager owner;

    PortRefreshTask(UsbSerialManager manager) {
        super();
        this.owner = manager;
    }

    protected List scanPorts(Void[] params) {
        Log.d(this.owner.tag, "Refreshing device list ...");
        // Runs on the AsyncTask worker thread, so the one-second pause delays only the scan, not
        // the UI.
        SystemClock.sleep(1000L);
        List list = UsbSerialProber.getDefaultProber().findAllDrivers(this.owner.usbManager);
        ArrayList allPorts = new ArrayList();
        Iterator usbdrivers = list.iterator();
        while(usbdrivers.hasNext()){
        	UsbSerialDriver driver = (UsbSerialDriver) usbdrivers.next();
        	List ports = driver.getPorts();
        	String s;
        	if (ports.size() == 1)
        		s = "";
        	else
        		s = "s";
        	Log.d(this.owner.tag, String.format("+ %s: %s port%s",new Object[] { driver, Integer.valueOf(ports.size()),s }));
        	allPorts.addAll(ports);
        }
        return allPorts;
    }

    protected void onPortsFound(List ports) {
        UsbSerialManager.queue.clear();
        UsbSerialManager.queue.addAll(ports);
        Log.d(this.owner.tag, "Done refreshing, " + UsbSerialManager.queue.size() + " entries found.");
        if (UsbSerialManager.queue.size() > 0){
        	// This loop only logs; it reassigns the static port on each pass, so the first port is
        	// selected again after it.
        	for(int i=0;i<UsbSerialManager.queue.size();i++){
        		UsbSerialManager.port = (UsbSerialPort) UsbSerialManager.queue.get(i);
        		UsbDevice device = UsbSerialManager.port.getDriver().getDevice();
    	        // The IDs are cast to short to get HexDump's two-byte hex form.
    	        String str = String.format("Vendor %s Product %s", new Object[] { HexDump.toHexString((short) device.getVendorId()),HexDump.toHexString((short) device.getProductId()) });
    	        Log.d(owner.tag, str);
        	}
        	Log.d(owner.tag, "Using first port ...");
        	UsbSerialManager.port = (UsbSerialPort) UsbSerialManager.queue.get(0);
            UsbDevice usbd = UsbSerialManager.port.getDriver().getDevice();
            String s = String.format("Vendor %s Product %s", new Object[] { HexDump.toHexString((short)  (usbd.getVendorId())),
            		HexDump.toHexString((short) (usbd.getProductId())) });
            Log.d(this.owner.tag, s);
            UsbDeviceConnection conn = this.owner.usbManager.openDevice(UsbSerialManager.port.getDriver().getDevice());
            // If the device cannot be opened, this returns before restartIoManager and leaves the
            // static port set to the unopened first port.
            if (conn == null) {
                Log.e(this.owner.tag, "Opening device failed");
                return;
            }
            try {
                UsbSerialManager.port.open(conn);
                UsbSerialManager.port.setParameters(115200, 8, 1, 0);
            }catch (IOException e) {
                Log.e(this.owner.tag, "Error setting up device: " + e.getMessage(), e);
                // A failed open or configure closes the port, ignoring any close error, then
                // clears the static port and skips restartIoManager.
                try {
                	UsbSerialManager.port.close();
                } catch (IOException e2) {}
                UsbSerialManager.port = null;
                return;
            }
        }else{
        	UsbSerialManager.port = null;
            Log.d(this.owner.tag, "No Port Found!!!!");
        }
        // Reached with an opened port, or with a null port when no driver was found.
        owner.restartIoManager();
    }

    @Override
	protected Object doInBackground(Object[] params) {
		return scanPorts(null);
	}

	@Override
	protected void onPostExecute(Object result) {
		onPortsFound((List)result);
	}
}
