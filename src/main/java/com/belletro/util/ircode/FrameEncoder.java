package com.belletro.util.ircode;

import com.belletro.data.IntTriple;
import com.belletro.util.HexUtil;

/**
 * Builds 8-byte frames for one device type from the selected mode,
 * temperature and wind-speed values.
 */
public class FrameEncoder {
    private static final byte[] header = new byte[]{0x01, 0x07};
    private static final byte[] signature = new byte[]{(byte) 0x4d, (byte) 0xb2};
    private static final byte[] tempCodes = new byte[]{(byte) 0000, (byte) 0x08, (byte) 0x0c, (byte) 0x04, (byte) 0x06,
            (byte) 0x0e, (byte) 0x0a, (byte) 0x02, (byte) 0x03, (byte) 0x0b, (byte) 0x09, (byte) 0x01, (byte) 0x05, (byte) 0x0d,
    };
    private static final byte[] modeCodes = new byte[]{(byte) 0x00, (byte) 0x30, (byte) 0x20, (byte) 0x20, (byte) 0x10};
    private static final byte[] windCodes = new byte[]{(byte) 0x09, (byte) 0x0a, (byte) 0x0c,};
    private static final byte[] signCodes = new byte[]{(byte) 0xd0, (byte) 0xf0};

    public static String buildFrame(int power, IntTriple triple) {
        // The triple's mode must be 1 to 5 and temperature at most 30, or the table lookups throw
        // ArrayIndexOutOfBoundsException; a temperature below 17 is sent as 17, as in the other frames.
        byte[] modeByte = modeBytes(triple.second, triple.first);
        // Wind must be 1 to 3 for windCodes, and power must be 0 or 1 for signCodes.
        byte[] modeWind = windBytes(power, triple.third, triple.first);
        // Layout: header, signature, wind pair, mode/temperature pair, two bytes each, for 8 bytes
        // in all.
        byte[] total2Check = new byte[8];
        int begin = 0;
        System.arraycopy(header, 0, total2Check, begin, 2);
        begin += 2;
        System.arraycopy(signature, 0, total2Check, begin, 2);

        begin += 2;
        System.arraycopy(modeWind, 0, total2Check, begin, 2);
        begin += 2;
        System.arraycopy(modeByte, 0, total2Check, begin, 2);
        return HexUtil.toHex(total2Check);
    }

    private static byte[] modeBytes(int temp, int mode) {
        // Temperature 17 maps to tempCodes[0]; for example mode 1 at 26 gives 0x00 | 0x0b = 0x0b.
        temp = temp < 17 ? 17 : temp;
        int code = modeCodes[mode - 1] | tempCodes[temp - 17];
        // Mode 4 ignores temperature and ORs a fixed 7 into the mode code.
        if (mode == 4) {
            code = modeCodes[mode - 1] | 7;
        }
        byte target = (byte) code;
        // The second byte is the bitwise complement of the first, e.g. 0x0a pairs with 0xf5.
        byte nonTarget = (byte) (255 - target);

        return new byte[]{target, nonTarget};
    }

    private static byte[] windBytes(int power, int wind, int mode) {
        int levelIdx = windCodes[wind - 1] | signCodes[power];
        // Modes 3 and 5 replace the wind code with 0x08, so the stored wind level is ignored for
        // them.
        if (mode == 3) {
            levelIdx = 0x08 | signCodes[power];
        }
        if (mode == 5) {
            levelIdx = 0x08 | signCodes[power];
        }
        byte oMod = (byte) levelIdx;
        byte dMod = (byte) (255 - oMod);
        return new byte[]{oMod, dMod};
    }
}
