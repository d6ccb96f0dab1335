/*
 * Singleton that talks over a USB serial port to a network of nodes, each with an 8-byte IEEE id
 * and a 2-byte short address. init fetches the UsbManager and starts PortRefreshTask.
 * startIoManager then runs a SerialInputOutputManager on a single-thread executor, which feeds
 * received bytes to the listener. Framed input reaches dispatchFrame, which switches on the
 * command byte and keeps the static device list current, while sendHardQuery builds detail queries
 * with an XOR checksum and sends them through write. A query chain started by a 0x08 frame walks
 * all reported addresses one reply at a time.
 */
package com.belletro.service.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.util.Log;

import com.belletro.data.DeviceInfo;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.util.HexDump;
import com.hoho.android.usbserial.util.SerialInputOutputManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("InlinedApi")
public class UsbSerialManager {
    final String tag = UsbSerialManager.class.getSimpleName();
    /**
     * The port is static, so every user of the class shares it; startIoManager does nothing until
     * it is set.
     */
    static UsbSerialPort port = null; /* 打开的串口设备 */

    static List queue = new ArrayList();

    /**
     * 与接收数据相关的部分<br>
     *
     */
    public byte[] readBuffer = new byte[4096];
    /**
     * The inner PacketListener keeps its unparsed bytes here, expects a frame head at index 0 and
     * uses bufferLength to count the valid bytes.
     */
    byte[] frameBuffer = new byte[4096];
    int bufferLength = 0;
    int bufferOffset = 0;

    UsbManager usbManager;

    private SerialInputOutputManager ioManager;

    /**
     * Tracks a running query chain: whether it is active, the number of addresses, the list of
     * 2-byte addresses, and the index of the address whose reply is awaited.
     */
    private ConnectionState queryHelper = new ConnectionState(this);

    /**
     * Static list of known nodes; both lookups return a list index, or -1 when no node matches,
     * and compare hex strings without regard to case.
     */
    private static List devices = new ArrayList();

    private void startWorker(String ieee, String endpoint, int state) {
        IdleRunnable idle = new IdleRunnable(this);
        new Thread(idle).start();
    }

    private int findDeviceByShortAddr(String shortaddr) {
        int deviceId = -1;

        for (int i = 0; i < devices.size(); i++) {
            DeviceInfo device = (DeviceInfo) devices.get(i);
            if (device.sAddr.equalsIgnoreCase(shortaddr)) {
                deviceId = i;
                break;
            }
        }

        return deviceId;
    }

    /**
     * Sends a 0x09 detail query for one short address; the answer comes back later as a 0x09 frame
     * in dispatchFrame.
     */
    private void sendHardQuery(byte[] shortaddr) {
        int length = 512;
        byte query[] = new byte[length];

        // A wrong length is only logged; indexes 0 and 1 are still read below.
        if (2 != shortaddr.length) {
            Log.e(this.tag, "Short address length error at sendHardQuery!!!");
        }

        query[0] = (byte) 0xFE; /* 起始字节 */
        query[1] = 0x00; /* 预留长度字节 */
        query[2] = 0x02; /* 长度从命令字节到数据字节的个数 */
        query[3] = 0x09; /* 主动查询设备详细信息 */
        query[4] = shortaddr[0]; /* 查询设备的网络地址 高字节 */
        query[5] = shortaddr[1]; /* 查询设备的网络地址 低字节 */

        // The length byte is filled in before the checksum, so both length bytes are covered, and
        // index 6 is still zero, so it adds nothing. For address 0x12 0x34, the bytes FE 02 02 09
        // 12 34 give 02^02^09^12^34 = 0x2F.
        query[1] = query[2]; /* 校验和长度从长度字节到数据字节，所以要回填长度 */
        query[6] = checksum(query, 1, 6);

        // Only the first seven bytes are sent, although the array holds 512.
        write(query, 7);
    }

    /**
     * Returns the XOR of every byte from start to end inclusive; bounds that fail the check are
     * logged and give 0.
     */
    byte checksum(byte[] data, int start, int end) {
        byte result = 0x00;

        if (0 == data.length || data.length < start || data.length < end || start > end) {
            Log.e(this.tag, "Checksum input error!!!");
        } else {
            for (int i = start; i <= end; i++) {
                result ^= data[i];
            }
        }

        return result;
    }

    /**
     * Returns the first node whose 16-digit IEEE string matches ignoring case, or -1 if none does.
     */
    private int findDeviceByIeee(String ieeeStr) {
        int deviceId = -1;

        for (int i = 0; i < devices.size(); i++) {
            DeviceInfo device = (DeviceInfo) devices.get(i);

            if (device.ieeeId.equalsIgnoreCase(ieeeStr)) {
                deviceId = i;
                break;
            }
        }

        return deviceId;
    }

    /**
     * Acts on one frame whose command byte sits at index 3 and whose other fields sit at fixed
     * offsets for each command; it returns 0 in every case.
     */
    int dispatchFrame(byte[] data) {
        /* Parse and handle the input data */
        Log.i(this.tag, "Message cmd=0x" + Integer.toHexString(data[3]));

        switch (data[3]) {
        case (byte) 0x05:
            // Bytes 4 and 5 become a hex string, for example 0x12 and 0x34 give "1234", which is
            // matched against each node's sAddr.
            String shortAddrStr_0x05 = new StringBuffer("")
                    .append(HexDump.toHexString(data[4]))
                    .append(HexDump.toHexString(data[5])).toString();

            int deviceId_0x05 = findDeviceByShortAddr(shortAddrStr_0x05);
            // An unknown short address is answered with a detail query, and the 0x09 reply to it
            // adds the node.
            if (-1 == deviceId_0x05) {
                Log.i(this.tag, "Could not find device with shortAddr=" + shortAddrStr_0x05);
                sendHardQuery(new byte[] { data[4], data[5] });
            }

            break;
        case (byte) 0x06:
            /* 节点状态改变结果 */
            String shortAddrStr_state = new StringBuffer("")
                    .append(HexDump.toHexString(data[4]))
                    .append(HexDump.toHexString(data[5])).toString();

            int deviceId_state = findDeviceByShortAddr(shortAddrStr_state);
            // The state byte is widened with its sign, so values from 0x80 up arrive as negative
            // ints.
            int state = data[13];
            if (-1 != deviceId_state) {
                DeviceInfo device = (DeviceInfo) devices.get(deviceId_state);
                Log.i(this.tag, "Get deivce IEEE=" + device.ieeeId
                        + " shortAddr=" + shortAddrStr_state
                        + " STATE=" + Integer.toString(state));
                startWorker(device.ieeeId, "0", state);
            } else {
                Log.i(this.tag, "Could not find device with shortAddr=" + shortAddrStr_state);
                sendHardQuery(new byte[] { data[4], data[5] });
            }

            break;
        case (byte) 0x08:
            /* 通知后台，程序要查询所有的节点功能扩展列表 */
            Log.i(this.tag, "Query all result");

            // Bytes 4 and 5 form a little-endian count: 0x2C 0x01 gives 44 + 1 * 256 = 300
            // addresses.
            queryHelper.count = (data[4] & 0xff) + (data[5] & 0xff) * 256;

            if (queryHelper.count > 0) {
                queryHelper.active = true;
                queryHelper.buffer.clear();

                for (int i = 0; i < queryHelper.count; i++) {
                    // Address i sits at bytes 6 + 2i and 7 + 2i, so the second address is at bytes
                    // 8 and 9.
                    byte[] shortaddr = new byte[] { data[i * 2 + 6],
                            data[i * 2 + 6 + 1] };

                    queryHelper.buffer.add(shortaddr);
                }

                queryHelper.index = 0;

                // Only the first address is queried here; each matching 0x09 or 0x0D reply then
                // asks for the next one.
                sendHardQuery((byte[]) queryHelper.buffer.get(queryHelper.index));
            }
            break;
        case (byte) 0x09:
            Log.i(this.tag, "Query detail result");

            StringBuffer stringBuffer0x09 = new StringBuffer("");
            // The IEEE id is read backwards from byte 12 down to byte 5, so byte 12 comes first in
            // the string.
            for (int i = 0; i < 8; i++) {
                stringBuffer0x09.append(HexDump.toHexString(data[12 - i]));
            }
            String ieee = stringBuffer0x09.toString();

            String shortAddrStr_0x09 = new StringBuffer("")
                    .append(HexDump.toHexString(data[13]))
                    .append(HexDump.toHexString(data[14])).toString();
            byte[] shortAddrBytes_0x09 = new byte[] { data[13], data[14] };

            // The node is looked up by IEEE id: a new id is appended, and a known one gets its
            // short address replaced.
            int deviceId_0x09 = findDeviceByIeee(ieee);

            if (-1 == deviceId_0x09) {
                Log.i(this.tag, "New deivce IEEE=" + ieee + " shortAddr=" + shortAddrStr_0x09);

                DeviceInfo device_0x09 = new DeviceInfo();
                device_0x09.ieeeId = ieee;
                device_0x09.sAddr = shortAddrStr_0x09;
                device_0x09.shortAddrBytes = shortAddrBytes_0x09;
                devices.add(device_0x09);
            } else {
                Log.i(this.tag, "Update IEEE=" + ieee + " shortAddr=" + shortAddrStr_0x09);

                DeviceInfo device_0x09 = (DeviceInfo) devices.get(deviceId_0x09);
                device_0x09.sAddr = shortAddrStr_0x09;
                device_0x09.shortAddrBytes = shortAddrBytes_0x09;
            }

            /**
             * Quick query
             */
            if (true == queryHelper.active) {
                Log.i(this.tag, "0x09 Trying to get "
                        + Integer.toString(queryHelper.index) + " of total "
                        + Integer.toString(queryHelper.count));

                byte[] compare = (byte[]) queryHelper.buffer.get(queryHelper.index);
                // The chain moves only when this reply is for the address currently awaited; any
                // other reply leaves index unchanged and sends no query. With a count of 3, the
                // replies for index 0 and 1 query the next address, and the reply for index 2
                // clears active.
                if ((compare[0] == shortAddrBytes_0x09[0])
                        && (compare[1] == shortAddrBytes_0x09[1])) {
                    if (queryHelper.index < (queryHelper.count - 1)) {
                        queryHelper.index++;

                        sendHardQuery((byte[]) queryHelper.buffer.get(queryHelper.index));
                    } else {
                        queryHelper.active = false;
                    }

                }
            }
            break;
        case (byte) 0x0D:
            Log.i(this.tag, "Device on line");

            StringBuffer stringBuffer0x0D = new StringBuffer("");
            // Here the IEEE id runs from byte 13 down to byte 6 and the short address sits at
            // bytes 4 and 5, unlike the 0x09 layout.
            for (int i = 0; i < 8; i++) {
                stringBuffer0x0D.append(HexDump.toHexString(data[13 - i]));
            }
            String ieee_0x0D = stringBuffer0x0D.toString();

            String shortAddrStr_0x0D = new StringBuffer("")
                    .append(HexDump.toHexString(data[4]))
                    .append(HexDump.toHexString(data[5])).toString();
            byte[] shortAddrBytes_0x0D = new byte[] { data[4], data[5] };

            int deviceId_0x0D = findDeviceByIeee(ieee_0x0D);

            if (-1 == deviceId_0x0D) {
                Log.i(this.tag, "New deivce IEEE=" + ieee_0x0D + " shortAddr=" + shortAddrStr_0x0D);

                DeviceInfo device_0x0D = new DeviceInfo();
                device_0x0D.ieeeId = ieee_0x0D;
                device_0x0D.sAddr = shortAddrStr_0x0D;
                device_0x0D.shortAddrBytes = shortAddrBytes_0x0D;
                devices.add(device_0x0D);
            } else {
                Log.i(this.tag, "Update IEEE=" + ieee_0x0D + " shortAddr=" + shortAddrStr_0x0D);

                DeviceInfo device_0x0D = (DeviceInfo) devices.get(deviceId_0x0D);
                device_0x0D.sAddr = shortAddrStr_0x0D;
                device_0x0D.shortAddrBytes = shortAddrBytes_0x0D;
            }

            /**
             * Quick query
             */
            if (true == queryHelper.active) {
                Log.i(this.tag, "0x0D Trying to get "
                        + Integer.toString(queryHelper.index) + " of total "
                        + Integer.toString(queryHelper.count));

                byte[] compare = (byte[]) queryHelper.buffer.get(queryHelper.index);
                if ((compare[0] == shortAddrBytes_0x0D[0])
                        && (compare[1] == shortAddrBytes_0x0D[1])) {
                    // This is the same chain step as for 0x09, with the end test written the other
                    // way round.
                    if (queryHelper.index == (queryHelper.count - 1)) {
                        queryHelper.active = false;
                    } else {
                        queryHelper.index++;

                        sendHardQuery((byte[]) queryHelper.buffer.get(queryHelper.index));
                    }
                }
            }

            break;
        case (byte) 0x0E:
            // Going offline is only logged; the node stays in the list.
            Log.i(this.tag, "Device off line");

            break;

        default:

            /* drop unknown frames */
            break;
        }

        return 0;
    }

    // Earlier reader (frames of 8 + LEN bytes, no checksum); no longer used, see the listener field below.
    @SuppressLint("HandlerLeak")
    private class PacketListener implements SerialInputOutputManager.Listener {
        private PacketListener() {
            super();
        }

        @Override
        public void onRunError(Exception e) {
            Log.d(tag, "Runner stopped!");
        }

        @Override
        public void onNewData(final byte[] data) {
            /**
             * RX side simple frame parsing算法
             *
             * 1. Start from head (0xfe)
             * 2. Identify the Length of pay load and copy the whole frame (check
             * their buffer size!)
             * 3. Process the current frame, if loop still has frames, back to 1
             * or back to the beginning
             */

            /* Append the receive bytes into buffer */
            for (int i = 0; i < data.length; i++) {
                // Bytes that do not fit are dropped one by one, and the loop keeps going over the
                // rest of the data.
                if ((bufferLength + bufferOffset) >= frameBuffer.length) {
                    /* 超出缓冲区的数据丢弃 */
                    Log.e(tag, "onNewData: Buffer Overflow!!!");
                } else {
                    frameBuffer[bufferLength + bufferOffset] = data[i];
                    bufferLength++;
                }
            }

            /* Check availability */
            while (bufferLength > 0) {
                int frameLength = 9; /* 9 是正常帧中有的单位，在长度之前，凑齐九个单位前不会进行删除缓冲数据操作 */
                // The length byte at index 1 is read only once more than nine bytes are buffered,
                // and the frame then takes 8 + LEN bytes. For LEN 2, 10 bytes are needed and 10
                // bytes are removed.
                if (0xFE == (frameBuffer[0] & 0xFF) && (bufferLength > frameLength)) {
                    frameLength += (frameBuffer[1] & 0xFF);

                    /* The frame is frameLength - 1 bytes, the count that is removed below */
                    if (bufferLength >= frameLength - 1) {
                        // dispatchFrame receives the whole buffer, so any bytes after the frame
                        // are still present in the array it sees.
                        dispatchFrame(frameBuffer);

                        // For LEN 2 with 14 bytes buffered, 14 - 11 + 1 leaves 4 bytes, which the
                        // loop below moves to the front.
                        bufferLength = bufferLength - frameLength + 1;
                        bufferOffset = 0;

                        /* Remove the parsed frame */
                        for (int i = 0; i < bufferLength; i++) {
                            frameBuffer[i] = frameBuffer[i + frameLength - 1];
                        }

                        /* Rest of the frame buffer set to 0 */
                        for (int i = bufferLength; i < frameBuffer.length; i++) {
                            frameBuffer[i] = 0;
                        }

                        /* Start again to handle the next frame */
                        continue;
                    } else {
                        /* incomplete frame, stop and wait next time */
                        break;
                    }
                } else if (0xFE != (frameBuffer[0] & 0xFF)) {
                    /* The 1st byte is no head (noise or a cut frame): drop it and look again */
                    bufferLength--;
                    // Shifting out one byte at a time finds the next 0xFE head even after noise.
                    System.arraycopy(frameBuffer, 1, frameBuffer, 0, bufferLength);
                    frameBuffer[bufferLength] = 0;
                } else {
                    /**
                     * The frame head is not complete yet, return and wait
                     */
                    break;
                }
            }
        }
    }

    /**
     * The executor has one thread, so only one SerialInputOutputManager runs at a time; a second
     * one submitted waits in the queue.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    // The top-level reader: frames of 5 + LEN bytes with their checksum checked, as sendHardQuery writes them.
    private final SerialInputOutputManager.Listener listener = new com.belletro.service.net.PacketListener(this);

    private void initPort() {
        PortRefreshTask task = new PortRefreshTask(this);
        task.execute((Void) null);
    }

    public void stopIoManager() {
        if (ioManager != null) {
            Log.i(tag, "Stopping io manager ..");
            // The field is cleared after stopping, so write reports a closed port instead of
            // handing data to a stopped manager.
            ioManager.stop();
            ioManager = null;
        }
    }

    private void startIoManager() {
        if (port != null) {
            Log.i(tag, "Starting io manager ..");
            ioManager = new SerialInputOutputManager(port, listener);
            executor.submit(ioManager);
        }
    }

    final void restartIoManager() {
        // Stopping first lets the run loop on the single executor thread end; otherwise the new
        // manager would wait behind the old one.
        stopIoManager();
        startIoManager();
    }

    public static UsbSerialManager getInstance() {
        return instance;
    }

    public void init(Handler handler, Context context) {
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        initPort();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("HandlerLeak")
    public void write(final byte[] data, final int length) {
        StringBuffer stringBuffer = new StringBuffer();
        Log.d(tag, "Out going all data: ");
        // Logs the bytes as two-digit hex, with a line break after every sixteenth byte; for
        // example 0x0A prints as "0a" and 0xFE as "fe".
        for (int i = 0; i < length; i++) {
            if (data[i] < 0x10 && data[i] >= 0) {
                stringBuffer.append("0");
            }
            stringBuffer.append(Integer.toHexString(data[i] & 0xff)).append(" ");
            if ((i % 16) == 0xf) {
                stringBuffer.append("\n");
            }
        }
        Log.d(tag, stringBuffer.toString());

        if (ioManager != null) {
            // Copying exactly length bytes matters because writeAsync sends the whole array it is
            // given; for sendHardQuery this cuts 512 bytes down to 7.
            byte[] temp = new byte[length];
            for (int i = 0; i < length; i++) {
                temp[i] = data[i];
            }
            ioManager.writeAsync(temp);
            Log.d(tag, "Sending out....");
        } else {
            // With no manager running, the data is dropped after this log and nothing is kept for
            // later.
            Log.e(tag, "Serial port is closed!!!");
        }
    }

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static UsbSerialManager instance = new UsbSerialManager();

    private UsbSerialManager() {
    }
}
