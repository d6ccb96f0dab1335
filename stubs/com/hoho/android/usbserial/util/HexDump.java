// Stand-in for HexDump of the usb-serial-for-android library (not served by any registry):
// upper-case hex text of a byte or a short.
package com.hoho.android.usbserial.util;

public class HexDump {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte b) {
        return new String(new char[] { HEX_DIGITS[(b >> 4) & 0x0F], HEX_DIGITS[b & 0x0F] });
    }

    public static String toHexString(short s) {
        return toHexString((byte) (s >> 8)) + toHexString((byte) s);
    }
}
