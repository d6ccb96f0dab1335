/*
 * Holds an active flag, an initially empty list and two counters for its owning UsbSerialManager.
 */
package com.belletro.service.net;

import java.util.ArrayList;
import java.util.List;

class ConnectionState{
	boolean active;
	List buffer;
	int count;
	int index;
	final UsbSerialManager owner;
	ConnectionState(UsbSerialManager manager){
		this.owner = manager;
		this.buffer =new ArrayList();
	}
}
