// Simulated ZigBee coordinator behind the stand-in USB serial port (the real one is a device).
// It speaks the app's serial frames: FE LEN 02 CMD DATA[LEN] FCS, FCS = XOR of LEN..last data byte.
//   host -> coordinator: 0x09 query node detail, DATA = short address (hi, lo).
//   coordinator -> host:
//     0x08 node list     DATA = count (lo, hi), then each short address (hi, lo)
//     0x09 node detail   DATA = status 0, IEEE (8 bytes, lowest first), short address (hi, lo)
//     0x0D node online   DATA = short address, IEEE (8 bytes, lowest first)
//     0x05 node seen     DATA = short address
//     0x06 state change  DATA = short address, endpoint, cluster 0x0006 (lo, hi), attribute 0x0000,
//                               status 0, type 0x10 (boolean), value; the value lands at offset 13
// On power-up it lists the nodes already in its network; one node joins a little later (0x0D) and
// another is only seen (0x05) so the host has to query it; then every few seconds one node after
// the other toggles its on/off state (0x06). Queries are answered from the node table.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class ZigbeeCoordinator {
    static final int BAUD_RATE = 115200;
    private static final long JOIN_DELAY = 2000;
    private static final long SEEN_DELAY = 4000;
    private static final long REPORT_PERIOD = 5000;

    private static final Map<String, ZigbeeCoordinator> devices = new HashMap<String, ZigbeeCoordinator>();

    static synchronized ZigbeeCoordinator forDevice(UsbDevice device) {
        ZigbeeCoordinator coordinator = devices.get(device.getDeviceName());
        if (coordinator == null) {
            coordinator = new ZigbeeCoordinator();
            devices.put(device.getDeviceName(), coordinator);
        }
        return coordinator;
    }

    private static class Node {
        final int shortAddr;
        final long ieee;
        boolean joined;
        int state;

        Node(int shortAddr, long ieee, boolean joined) {
            this.shortAddr = shortAddr;
            this.ieee = ieee;
            this.joined = joined;
        }
    }

    private final List<Node> nodes = new ArrayList<Node>();
    private Node joining;
    private Node seen;
    private final LinkedBlockingQueue<byte[]> toHost = new LinkedBlockingQueue<byte[]>();
    private byte[] outFrame;
    private int outPos;
    private final ByteArrayOutputStream fromHost = new ByteArrayOutputStream();
    private long joinAt;
    private long seenAt;
    private long nextReport;
    private int reportIndex;

    private ZigbeeCoordinator() {
        nodes.add(new Node(0x1E3A, 0x00124B000A1B2C01L, true));
        nodes.add(new Node(0x52C7, 0x00124B000A1B2C02L, true));
        nodes.add(new Node(0x8B01, 0x00124B000A1B2C03L, false));
        nodes.add(new Node(0xA4F6, 0x00124B000A1B2C04L, false));
    }

    /** Starts (again) as after plugging in: announces the joined nodes and plans the later events. */
    synchronized void powerUp() {
        toHost.clear();
        outFrame = null;
        fromHost.reset();
        joining = null;
        seen = null;
        List<Node> joined = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.joined) {
                joined.add(node);
            } else if (joining == null) {
                joining = node;
            } else if (seen == null) {
                seen = node;
            }
        }
        byte[] data = new byte[2 + 2 * joined.size()];
        data[0] = (byte) joined.size();
        data[1] = (byte) (joined.size() >> 8);
        for (int i = 0; i < joined.size(); i++) {
            data[2 + 2 * i] = (byte) (joined.get(i).shortAddr >> 8);
            data[3 + 2 * i] = (byte) joined.get(i).shortAddr;
        }
        toHost.add(frame(0x08, data));
        long now = System.currentTimeMillis();
        joinAt = now + JOIN_DELAY;
        seenAt = now + SEEN_DELAY;
        nextReport = now + SEEN_DELAY + REPORT_PERIOD;
    }

    /** Bytes the host wrote: assembles frames and answers the queries. */
    synchronized void receive(byte[] src, int length) {
        fromHost.write(src, 0, length);
        byte[] buf = fromHost.toByteArray();
        int pos = 0;
        while (pos < buf.length) {
            if ((buf[pos] & 0xFF) != 0xFE) {
                pos++;
                continue;
            }
            if (pos + 1 >= buf.length) {
                break;
            }
            int len = buf[pos + 1] & 0xFF;
            if (pos + 5 + len > buf.length) {
                break;
            }
            byte fcs = 0;
            for (int i = pos + 1; i < pos + 4 + len; i++) {
                fcs ^= buf[i];
            }
            if (fcs == buf[pos + 4 + len] && buf[pos + 2] == 0x02) {
                handle(buf[pos + 3] & 0xFF, buf, pos + 4, len);
                pos += 5 + len;
            } else {
                pos++;
            }
        }
        fromHost.reset();
        fromHost.write(buf, pos, buf.length - pos);
    }

    private void handle(int cmd, byte[] buf, int data, int len) {
        if (cmd == 0x09 && len >= 2) {
            int shortAddr = ((buf[data] & 0xFF) << 8) | (buf[data + 1] & 0xFF);
            Node node = find(shortAddr);
            // A node that is not in the network does not answer.
            if (node != null) {
                byte[] detail = new byte[11];
                detail[0] = 0x00;
                putIeee(detail, 1, node.ieee);
                detail[9] = (byte) (node.shortAddr >> 8);
                detail[10] = (byte) node.shortAddr;
                toHost.add(frame(0x09, detail));
            }
        }
    }

    private Node find(int shortAddr) {
        for (Node node : nodes) {
            if (node.joined && node.shortAddr == shortAddr) {
                return node;
            }
        }
        return null;
    }

    /** Reads what the coordinator sends, waiting at most timeoutMillis for something to come. */
    int read(byte[] dest, int timeoutMillis) {
        if (outFrame == null) {
            emitDueEvents();
            try {
                outFrame = toHost.poll(timeoutMillis > 0 ? timeoutMillis : 100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return 0;
            }
            outPos = 0;
            if (outFrame == null) {
                return 0;
            }
        }
        int n = Math.min(dest.length, outFrame.length - outPos);
        System.arraycopy(outFrame, outPos, dest, 0, n);
        outPos += n;
        if (outPos == outFrame.length) {
            outFrame = null;
        }
        return n;
    }

    private synchronized void emitDueEvents() {
        long now = System.currentTimeMillis();
        if (joining != null && now >= joinAt) {
            joining.joined = true;
            byte[] data = new byte[10];
            data[0] = (byte) (joining.shortAddr >> 8);
            data[1] = (byte) joining.shortAddr;
            putIeee(data, 2, joining.ieee);
            toHost.add(frame(0x0D, data));
            joining = null;
        }
        if (seen != null && now >= seenAt) {
            seen.joined = true;
            toHost.add(frame(0x05, new byte[] { (byte) (seen.shortAddr >> 8), (byte) seen.shortAddr }));
            seen = null;
        }
        if (now >= nextReport) {
            List<Node> joined = new ArrayList<Node>();
            for (Node node : nodes) {
                if (node.joined) {
                    joined.add(node);
                }
            }
            if (!joined.isEmpty()) {
                Node node = joined.get(reportIndex++ % joined.size());
                node.state = node.state == 0 ? 1 : 0;
                toHost.add(frame(0x06, new byte[] { (byte) (node.shortAddr >> 8), (byte) node.shortAddr,
                        0x01, 0x06, 0x00, 0x00, 0x00, 0x00, 0x10, (byte) node.state }));
            }
            nextReport = now + REPORT_PERIOD;
        }
    }

    private static void putIeee(byte[] dest, int offset, long ieee) {
        for (int i = 0; i < 8; i++) {
            dest[offset + i] = (byte) (ieee >> (8 * i));
        }
    }

    private static byte[] frame(int cmd, byte[] data) {
        byte[] frame = new byte[5 + data.length];
        frame[0] = (byte) 0xFE;
        frame[1] = (byte) data.length;
        frame[2] = 0x02;
        frame[3] = (byte) cmd;
        System.arraycopy(data, 0, frame, 4, data.length);
        byte fcs = 0;
        for (int i = 1; i < 4 + data.length; i++) {
            fcs ^= frame[i];
        }
        frame[4 + data.length] = fcs;
        return frame;
    }
}
