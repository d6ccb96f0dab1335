/*
 * Rebuilds frames from serial bytes in the owner's frameBuffer. owner.bufferLength is both the
 * next write index and the parser state, and owner.bufferOffset holds the declared payload length.
 * Both live on the owner, so a frame may span several onNewData calls. A byte that breaks the
 * header resets both, and a frame whose last byte equals the owner's checksum goes to
 * owner.dispatchFrame.
 */
package com.belletro.service.net;

import android.util.Log;

import com.belletro.util.LogUtil;
import com.hoho.android.usbserial.util.SerialInputOutputManager;

class PacketListener implements SerialInputOutputManager.Listener {
	final UsbSerialManager owner;

	PacketListener(UsbSerialManager manager) {
		this.owner = manager;
	}

	// Collects a frame byte by byte: 0xFE head, payload length, 0x02, one more header byte,
	// the payload and a trailing checksum byte.
	@Override
	public void onNewData(byte[] data) {
		if (data.length > 1);
		for (int i = 0; i < data.length; i++)
			switch (owner.bufferLength) {
			case 0: {
				// Any byte other than a 0xFE head is dropped, so parsing restarts at the next
				// 0xFE.
				if (0xFE != (0xFF & data[i])) {
					owner.bufferLength = 0;
					owner.bufferOffset = 0;
				} else {
					byte[] buffer = owner.frameBuffer;
					int j = owner.bufferLength;
					owner.bufferLength = j + 1;
					buffer[j] = data[i];
					Log.e(owner.tag, "GOT A HEAD###########");
				}
				break;
			}
			case 1: {
				owner.frameBuffer[owner.bufferLength] = data[i];
				byte fb = data[i];
				// The length byte stays signed, so 0x80 and above turn negative and the frame is
				// reset at index 4.
				owner.bufferOffset = fb;
				owner.bufferLength++;
				break;
			}
			case 2: {
				if (2 != (0xFF & data[i])) {
					owner.bufferLength = 0;
					owner.bufferOffset = 0;
				} else {
					byte[] buffer = owner.frameBuffer;
					int j = owner.bufferLength;
					owner.bufferLength = j + 1;
					buffer[j] = data[i];
				}
				break;
			}
			case 3: {
				owner.frameBuffer[owner.bufferLength] = data[i];
				owner.bufferLength++;
				break;
			}
			default: {
				// The frame is complete at 4 + length bytes: length 3 puts the payload at indices
				// 4 to 6, takes this byte as the checksum at index 7, and sums with arguments 1
				// and 6.
				if (owner.bufferLength == 4 + owner.bufferOffset) {
					byte sum = owner.checksum(owner.frameBuffer, 1,
							-1 + owner.bufferLength);
					byte[] buffer = owner.frameBuffer;
					int j = owner.bufferLength;
					owner.bufferLength = j + 1;
					buffer[j] = data[i];
					StringBuffer hex = new StringBuffer();
					Log.d(owner.tag, "incoming all data: ");
					for (int k = 0; k < owner.bufferLength; k++) {
						if (owner.frameBuffer[k] < 16 && owner.frameBuffer[k] >= 0)
							hex.append("0");
						hex.append(Integer.toHexString(owner.frameBuffer[k] & 0xff)).append(" ");
						if (k % 16 == 15)
							hex.append("\n");
					}
					Log.d(owner.tag, hex.toString());
					if (data[i] == sum) {
						Log.e(owner.tag, "Checksum good");
						owner.dispatchFrame(owner.frameBuffer);
					} else {
						Log.e(owner.tag, "Checksum bad "
								+ Integer.toHexString(255 & sum));
					}
					// Good and bad frames both end in a reset, so the next byte must be a new
					// head.
					owner.bufferLength = 0;
					owner.bufferOffset = 0;
				} else if (owner.bufferLength < 4 + owner.bufferOffset) {
					byte[] buffer = owner.frameBuffer;
					int j = owner.bufferLength;
					owner.bufferLength = j + 1;
					buffer[j] = data[i];
				} else {
					owner.bufferLength = 0;
					owner.bufferOffset = 0;
				}
				break;
			}
			}
	}

	@Override
	public void onRunError(Exception e) {
		LogUtil.logError("Runner stopped.");
	}
}
