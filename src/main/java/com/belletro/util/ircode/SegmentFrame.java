/*
 * Builds hex strings for the segment-display device from fixed byte layouts made of shared static
 * pairs and pairs built per call. Each frame has the same layout for its first 13 bytes: the
 * prefix, the payload, a command pair that differs per frame, then the separator. A selector pair
 * follows at offset 13 and the trailer at offset 15. From offset 17 comes either a level pair or a
 * temperature pair, which some frames follow with mode-wind and closing pairs. Most pairs hold a
 * byte followed by 0xff minus that byte, and every builder except buildLevelFrame clamps
 * temperature to 17..30 before encoding.
 */
package com.belletro.util.ircode;

import com.belletro.util.HexUtil;

/**
 * Builds frames for the segment-display device type, keyed by temperature,
 * wind speed, mode and on/off state.
 */
public class SegmentFrame {
    private static final byte[] prefix = new byte[]{0x01, 0x06};
    /**
     * Copied unchanged into offsets 2 to 8 of every frame; the 0x40 here is followed by its
     * complement, like the other pairs.
     */
    private static final byte[] payload = new byte[]{0x01, 0x10, 0, 0x40, (byte) (0xff - 0x40), (byte) 0xff, 0};
    /**
     * Unlike the other pairs, the complement comes first here: 137 and then 118.
     */
    private static final byte[] separator = new byte[]{(byte) (0xff-118), 118};
    private static final byte[] trailer = new byte[]{63, (byte) (0xff - 63)};

    /**
     * Yields 19 bytes: the 17-byte common part ending with the trailer, then the level pair at
     * offsets 17 and 18.
     */
    public static String buildLevelFrame(int level) {
        /* Levels 1, 2 and 3 are encoded; any other level leaves the last two bytes zero */
        byte[] command = new byte[]{(byte) 0xe3, (byte) 0x1c};
        // Selector pair at offset 13; the other builders put 9 or 8, 4, or 1 in this slot.
        byte[] prefixes = new byte[]{5, (byte) (0xff - 5)};

        byte[] values;
        switch (level) {
            case 1:
                values = new byte[]{22, (byte) (0xff - 22)};
                break;
            case 2:
                values = new byte[]{38, (byte) (0xff - 38)};
                break;
            case 3:
                values = new byte[]{70, (byte) (0xff - 70)};
                break;
            default:
                values = null;
                break;
        }
        byte[] total2Check = new byte[19];
        int index = 0;
        // Here index is also the source offset into prefix, which is correct only because index is
        // still 0.
        System.arraycopy(prefix, index, total2Check, index, 2);
        index += 2;
        System.arraycopy(payload, 0, total2Check, index, 7);
        index += 7;
        System.arraycopy(command, 0, total2Check, index, 2);
        index += 2;
        System.arraycopy(separator, 0, total2Check, index, 2);
        index += 2;
        System.arraycopy(prefixes, 0, total2Check, index, 2);
        index += 2;
        System.arraycopy(trailer, 0, total2Check, index, 2);
        index += 2;
        // For an unsupported level the array's default zeros stay in place, so the frame is still
        // 19 bytes long.
        if (values != null) {
            System.arraycopy(values, 0, total2Check, index, 2);
        }
        return HexUtil.toHex(total2Check);
    }

    public static String buildTempFrame(int previousTemp, int temp) {
        int temperature = temp < 17 ? 17 : temp;

        if (temperature > 30) {
            temperature = 30;
        }
        byte[] command = new byte[]{(byte) 227, 28};
        byte[] dMode = new byte[]{9, (byte) (255 - 9)};
        byte[] fMode = new byte[]{8, (byte) (255 - 8)};
        byte[] tempBytes = tempBytes(temperature);
        // This sums to 19 bytes, the same length as the level frame.
        byte[] total2Check = new byte[prefix.length + payload.length + command.length + separator.length
                + dMode.length + trailer.length + tempBytes.length];
        int index = 0;
        System.arraycopy(prefix, index, total2Check, index, 2);
        index += 2;
        System.arraycopy(payload, 0, total2Check, index, 7);
        index += 7;
        System.arraycopy(command, 0, total2Check, index, 2);
        index += 2;
        System.arraycopy(separator, 0, total2Check, index, 2);
        index += 2;
        // The previous temperature is compared with the clamped one; fMode is chosen only when it
        // is higher.
        if (previousTemp > temperature) {
            System.arraycopy(fMode, 0, total2Check, index, 2);
        } else {
            // Equal temperatures also land here, so an unchanged value is sent with dMode (9).
            System.arraycopy(dMode, 0, total2Check, index, 2);
        }
        index += 2;
        System.arraycopy(trailer, 0, total2Check, index, 2);
        index += 2;
        System.arraycopy(tempBytes, 0, total2Check, index, 2);
        return HexUtil.toHex(total2Check);
    }

    /**
     * Argument order is temperature, wind, mode, whereas buildFullFrame takes power first and then
     * temperature, wind, mode.
     */
    public static String buildModeFrame(int temp, int wind, int mode) {
        int temperature = temp < 17 ? 17 : temp;

        if (temperature > 30) {
            temperature = 30;
        }
        byte[] command = new byte[]{(byte) 229, 26};
        byte[] aMode = new byte[]{4, (byte) (255 - 4)};
        byte[] padding = new byte[]{0, (byte) (255 - 0)};
        byte[] tempBytes = tempBytes(temperature);

        byte[] modeBytes = modeWindBytes(wind, mode);
        // Frame length here is 23 bytes: the 19-byte layout plus the mode pair and the trailing padding pair.
        byte[] total2Check = new byte[prefix.length + payload.length + command.length + separator.length
                + aMode.length + trailer.length + tempBytes.length + modeBytes.length + padding.length];
        int index = 0;
        System.arraycopy(prefix, index, total2Check, index, 2);
        index = index + 2;
        System.arraycopy(payload, 0, total2Check, index, 7);
        index = index + 7;
        System.arraycopy(command, 0, total2Check, index, 2);
        index = index + 2;
        System.arraycopy(separator, 0, total2Check, index, 2);
        index = index + 2;

        // aMode fills the selector slot at offset 13; the temperature pair follows the trailer at
        // 17, then the mode-wind pair at 19 and the padding at 21.
        System.arraycopy(aMode, 0, total2Check, index, 2);
        index = index + 2;
        System.arraycopy(trailer, 0, total2Check, index, 2);
        index += 2;
        System.arraycopy(tempBytes, 0, total2Check, index, 2);
        index += 2;
        System.arraycopy(modeBytes, 0, total2Check, index, 2);
        index += 2;
        System.arraycopy(padding, 0, total2Check, index, 2);

        return HexUtil.toHex(total2Check);
    }

    /**
     * mode feeds modeWindBytes; a power of 0 selects the 0xa0 closing pair, anything else
     * 0x90.
     */
    public static String buildFullFrame(int power, int temperOri, int windSpeed, int mode) {
        int temper = temperOri < 17 ? 17 : temperOri;

        if (temper > 30) {
            temper = 30;
        }
        byte[] command = new byte[]{(byte) (0xe6), 25};
        byte[] flag = new byte[]{1, (byte) (0xff - 1)};
        byte[] lastWhenZero = new byte[]{(byte) (0xa0), (byte) (0xff - (0xa0))};
        byte[] lastOtherwise = new byte[]{(byte) (0x90), (byte) (0xff - (0x90))};

        byte[] padding = new byte[]{0, (byte) (255 - 0)};

        byte[] tempBytes = tempBytes(temper);
        byte[] modeBytes = modeWindBytes(windSpeed, mode);
        int index = 0;
        // Length is 25 bytes: the 23-byte layout with a padding pair before the closing pair.
        byte[] total2Check = new byte[prefix.length + payload.length + command.length + separator.length
                + flag.length + trailer.length + tempBytes.length + modeBytes.length + lastWhenZero.length + padding.length];

        System.arraycopy(prefix, index, total2Check, index, 2);
        index += 2;
        System.arraycopy(payload, 0, total2Check, index, 7);
        index += 7;
        System.arraycopy(command, 0, total2Check, index, 2);
        index += 2;
        System.arraycopy(separator, 0, total2Check, index, 2);
        index += 2;
        // flag fills the selector slot at 13; the rest matches buildModeFrame's positions, with
        // the closing pair added at offset 23.
        System.arraycopy(flag, 0, total2Check, index, 2);
        index = index + 2;
        System.arraycopy(trailer, 0, total2Check, index, 2);
        index += 2;
        System.arraycopy(tempBytes, 0, total2Check, index, 2);
        index += 2;
        System.arraycopy(modeBytes, 0, total2Check, index, 2);
        index += 2;
        System.arraycopy(padding, 0, total2Check, index, 2);
        index += 2;
        if (power == 0) {
            System.arraycopy(lastWhenZero, 0, total2Check, index, 2);
        } else {
            System.arraycopy(lastOtherwise, 0, total2Check, index, 2);
        }

        return HexUtil.toHex(total2Check);
    }

    /**
     * Each degree adds two to a code that starts at 21, so 17 gives 21, 24 gives 35 with
     * complement 220, and 30 gives 47; callers clamp first, so codes stay in 21..47.
     */
    private static byte[] tempBytes(int temp) {
        byte tempCode = (byte) (21 + ((temp) - 17) * 2);
        return new byte[]{tempCode, (byte) (255 - tempCode)};
    }

    /**
     * Wind sets one of 0x10, 0x20 or 0x40, and any wind other than 2 or 3 stays 0x10. Mode sets a
     * low-nibble value, 6 for mode 1, mode 5 or any unlisted value. The two fields never overlap,
     * so the OR keeps both.
     */
    private static byte[] modeWindBytes(int wind, int mode) {
        int windSpeedLevel = 16;
        int modeBits = 6;
        switch (wind) {
            case 2:
                windSpeedLevel = 32;
                break;
            case 3:
                windSpeedLevel = 64;
        }
        switch (mode) {
            case 2:
                modeBits = 8;
                break;
            case 3:
                modeBits = 4;
                break;
            case 4:
                modeBits = 2;
                break;
        }
        // Example: wind 2 and mode 3 give 32 | 4 = 36, sent as 36 then 219.
        byte modeWind = (byte) (modeBits | windSpeedLevel);
        return new byte[]{modeWind, (byte) (255 - modeWind)};
    }

}
