/*
 * Checks how UsbSerialManager's reader takes serial frames, where FCS is the XOR of every byte
 * from LEN through the last data byte, and what it writes back. A RecordingPort stands in the
 * manager's static port slot, and the IO manager is restarted so its reader thread reads the
 * chunks the test queues. feed() blocks until those chunks are read and answered.
 * RecordingPort.bytes() returns what the app wrote since the last call and clears it, so each
 * assertion sees only the answers to the latest feed. The node list is reached through reflection
 * and emptied before each test.
 */
package com.belletro.service.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import android.hardware.usb.UsbDeviceConnection;

import com.belletro.data.DeviceInfo;
import com.belletro.start.AppHost;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;

/** The serial frame rules: FE LEN 02 CMD DATA[LEN] FCS as UsbSerialManager's reader takes them, and what it answers. */
@Config(qualifiers = "w360dp-h640dp")
public class UsbFrameRulesTest extends AppHost {
	private final UsbSerialManager m = UsbSerialManager.getInstance();
	private final RecordingPort port = new RecordingPort();
	private List<DeviceInfo> nodes;

	@Before
	@SuppressWarnings("unchecked")
	public void openRecordingPort() throws Exception {
		Field f = UsbSerialManager.class.getDeclaredField("devices");
		f.setAccessible(true);
		nodes = (List<DeviceInfo>) f.get(null);
		nodes.clear();
		// Resets the manager's buffer so bytes left from an earlier test do not join the new
		// frames.
		m.bufferLength = m.bufferOffset = 0;
		// The port is set before the restart so the new reader reads from it.
		UsbSerialManager.port = port;
		m.restartIoManager();
	}

	@After
	public void closePort() {
		// The reader is stopped before the port is taken away.
		m.stopIoManager();
		UsbSerialManager.port = null;
	}

	@Test
	public void onlyWholeFramesWithAGoodChecksumAreRead() throws Exception {
		// Command 0x0D carries a 2-byte short address followed by 8 IEEE bytes.
		byte[] other = frame(0x0D, 0x55, 0x55, 9, 9, 9, 9, 9, 9, 9, 9);
		byte[] badSum = other.clone();
		// Flipping bits in the last byte makes the checksum fail.
		badSum[badSum.length - 1] ^= 0x5A;
		byte[] wrongHead = other.clone();
		// The third byte must be 0x02.
		wrongHead[2] = 0x03;
		byte[] online = frame(0x0D, 0x33, 0x44, 1, 2, 3, 4, 5, 6, 7, 8);
		// then a frame claiming 128 data bytes, a stray byte, and a good frame in two pieces with nothing after it
		feed(badSum, wrongHead, new byte[] { (byte) 0xFE, (byte) 0x80, 0x02, 0x0D, 0x55 },
				new byte[] { 0x00, online[0], online[1], online[2] }, Arrays.copyOfRange(online, 3, online.length));
		// Only the online frame is stored: short address 0x33 0x44 gives "3344", and IEEE bytes 1
		// to 8 read in reverse give "0807060504030201".
		assertEquals(1, nodes.size());
		assertEquals("3344", nodes.get(0).sAddr);
		assertEquals("0807060504030201", nodes.get(0).ieeeId);
	}

	@Test
	public void unknownNodesAreQueriedKnownOnesNot() throws Exception {
		feed(frame(0x05, 0x12, 0x34));
		// Command 0x05 from the unknown 0x1234 is answered with query 0x09 for it; FCS 0x2F = 02 ^
		// 02 ^ 09 ^ 12 ^ 34.
		assertArrayEquals(new byte[] { (byte) 0xFE, 0x02, 0x02, 0x09, 0x12, 0x34, 0x2F }, port.bytes());
		// The 0x09 answer holds a leading 0, the IEEE bytes low first, then the short address.
		feed(frame(0x09, 0, 1, 2, 3, 4, 5, 6, 7, 8, 0x12, 0x34));
		assertEquals("0807060504030201", nodes.get(0).ieeeId);
		assertEquals("1234", nodes.get(0).sAddr);

		feed(stateChange(0x12, 0x34, 1), frame(0x05, 0x12, 0x34));
		// Once 0x1234 is known, neither its state change nor its 0x05 leads to a query.
		assertEquals(0, port.bytes().length);
		feed(stateChange(0x56, 0x78, 1));
		// A state change from an unknown node is enough for a query; FCS 0x27 = 02 ^ 02 ^ 09 ^ 56
		// ^ 78.
		assertArrayEquals(new byte[] { (byte) 0xFE, 0x02, 0x02, 0x09, 0x56, 0x78, 0x27 }, port.bytes());
	}

	@Test
	public void aNodeListIsQueriedOneAfterAnother() throws Exception {
		// count 2 (low byte first), then the short addresses 0x1E3A and 0x52C7
		feed(frame(0x08, 2, 0, 0x1E, 0x3A, 0x52, 0xC7));
		// Only the first listed address is queried; the second query is written only after the
		// first answer arrives.
		assertArrayEquals(query(0x1E, 0x3A), port.bytes());
		feed(frame(0x09, 0, 0x11, 0, 0, 0, 0, 0, 0, 0, 0x1E, 0x3A));
		assertArrayEquals(query(0x52, 0xC7), port.bytes());
		feed(frame(0x09, 0, 0x22, 0, 0, 0, 0, 0, 0, 0, 0x52, 0xC7));
		// After the last answer nothing more is written, and both nodes are stored in list order.
		assertEquals(0, port.bytes().length);
		assertEquals(2, nodes.size());
		assertEquals("1E3A", nodes.get(0).sAddr);
		// IEEE bytes 0x00, 0x11, then six zeros, read in reverse.
		assertEquals("0000000000000011", nodes.get(0).ieeeId);
		assertEquals("52C7", nodes.get(1).sAddr);
	}

	/** Hands the chunks to the app's serial reader and waits until it has read them and sent its answers. */
	private void feed(byte[]... chunks) throws Exception {
		port.incoming.addAll(Arrays.asList(chunks));
		// First waits up to about 1 s for the reader to take every chunk.
		for (int i = 0; i < 200 && !port.incoming.isEmpty(); i++) {
			Thread.sleep(5);
		}
		// Then waits for one more read call: the reader calls read again only after handling the
		// last chunk, so by then its answers are written.
		int reads = port.reads;
		for (int i = 0; i < 200 && port.reads <= reads; i++) {
			Thread.sleep(5);
		}
	}

	private static byte[] stateChange(int hi, int lo, int state) {
		// Command 0x06 with the short address, six fixed bytes, then the new state last.
		return frame(0x06, hi, lo, 1, 0x06, 0, 0, 0, 0, 0x10, state);
	}

	private static byte[] query(int hi, int lo) {
		return frame(0x09, hi, lo);
	}

	/**
	 * Builds FE LEN 02 CMD DATA FCS; e.g. query(0x12, 0x34) gives FE 02 02 09 12 34 2F.
	 */
	private static byte[] frame(int cmd, int... data) {
		byte[] f = new byte[5 + data.length];
		f[0] = (byte) 0xFE;
		f[1] = (byte) data.length;
		f[2] = 0x02;
		f[3] = (byte) cmd;
		for (int i = 0; i < data.length; i++) {
			f[4 + i] = (byte) data[i];
		}
		// The last byte starts at 0 and takes the XOR of every byte from LEN through the last data
		// byte.
		for (int i = 1; i < f.length - 1; i++) {
			f[f.length - 1] ^= f[i];
		}
		return f;
	}

	/** A serial port that hands out the chunks given to it and records what is written to it. */
	static class RecordingPort implements UsbSerialPort {
		/**
		 * Chunks waiting to be read, one chunk per read call.
		 */
		final LinkedBlockingQueue<byte[]> incoming = new LinkedBlockingQueue<>();
		/**
		 * Counts read calls, empty ones included; volatile because feed() reads it on the test
		 * thread.
		 */
		volatile int reads;
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		/**
		 * Returns and clears what was written; synchronized with write(), which the reader thread
		 * calls.
		 */
		synchronized byte[] bytes() {
			byte[] b = out.toByteArray();
			out.reset();
			return b;
		}

		@Override
		public synchronized int write(byte[] src, int timeoutMillis) {
			out.write(src, 0, src.length);
			return src.length;
		}

		@Override
		public int read(byte[] dest, int timeoutMillis) throws IOException {
			reads++;
			try {
				// An empty 10 ms poll returns 0, so the reader keeps calling read and the counter
				// keeps moving.
				byte[] b = incoming.poll(10, TimeUnit.MILLISECONDS);
				if (b == null) {
					return 0;
				}
				// Copies the whole chunk, which therefore has to fit in the reader's buffer.
				System.arraycopy(b, 0, dest, 0, b.length);
				return b.length;
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		}

		@Override
		public UsbSerialDriver getDriver() {
			return null;
		}

		@Override
		public void open(UsbDeviceConnection connection) {
		}

		@Override
		public void close() {
		}

		@Override
		public void setParameters(int baudRate, int dataBits, int stopBits, int parity) {
		}
	}
}
