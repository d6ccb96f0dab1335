package com.belletro.util.ircode;

import com.belletro.util.HexUtil;
import com.belletro.util.LogUtil;

/**
 * Assembles checksummed frames encoding power flag, mode, wind, temperature and time.
 */
public class PacketFrame {
    private static final byte[] prefix = new byte[]{0x01, 0x08,};
    private static final byte[] fixedBytes = new byte[]{0x11, (byte) 0x94, (byte) 0x80, 0x30,};
    /**
     * Builds the 11-byte hex frame: the prefix 0x0108, a mode byte, a temperature
     * byte, two time bytes, four fixed bytes and a checksum byte.
     *
     * @param amPm 0 for AM, 1 for PM
     * @param hour hour of day
     * @param minute minute of hour
     * @return hex frame string
     */
    public static String buildMessage(int power, int windSpeed, int mode, int temper, int amPm, int hour, int minute) {
        // Temperature is clamped to 17 to 30 before encoding.
        int temperOri = (temper > 30) ? 30 : temper;

        temperOri = temperOri < 17 ? 17 : temperOri;
        byte[] bytes = modeByte(power, windSpeed, mode);

        byte[] temperatureBytes = levelByte(temperOri);
        byte[] hourBytes = timeBytes(amPm, hour, minute);
        // The checksum covers only these 8 body bytes, not the 0x0108 prefix; it is stored as byte
        // 10 of 11.
        byte[] total2Check = new byte[8];
        byte[] result2Check = new byte[11];
        System.arraycopy(bytes, 0, total2Check, 0, bytes.length);
        System.arraycopy(temperatureBytes, 0, total2Check, 1, temperatureBytes.length);
        System.arraycopy(hourBytes, 0, total2Check, 2, hourBytes.length);

        // Offsets 0, 1, 2 to 3 and 4 to 7 hold mode, temperature, time and the fixed bytes, so
        // none overlap.
        System.arraycopy(fixedBytes, 0, total2Check, 4, fixedBytes.length);
        byte[] checkSums = checksum(total2Check);
        System.arraycopy(prefix, 0, result2Check, 0, prefix.length);
        System.arraycopy(total2Check, 0, result2Check, 2, total2Check.length);
        System.arraycopy(checkSums, 0, result2Check, 10, 1);
        return HexUtil.toHex(result2Check);
    }

    private static byte[] levelByte(int temperOri) {
        // Temperature is encoded as degrees minus 15, e.g. 17 gives 2 and 30 gives 15.
        int temperIndex = temperOri - 16;
        int modLev = temperIndex + 1;
        return new byte[]{(byte) modLev,};
    }

    private static byte[] modeByte(int power, int windSpeed, int mode) {
        int windBits = 0x20;
        // Wind values outside 1 to 4 select 0x80; wind 2 keeps 0x20.
        switch (windSpeed) {
            case 1:
                windBits = 0x10;
                break;
            case 2:
                break;
            case 3:
                windBits = 0x40;
                break;
            case 4:
                windBits = 0x10;
                break;
            default:
                windBits = 0x80;
                break;
        }
        int modeBits = 3;
        switch (mode) {
            case 1:
                modeBits = 0;
                break;
            case 2:
                break;
            // Modes 3 and 5 also overwrite the wind bits, so wind has no effect for them.
            case 3:
                modeBits = 0x01;
                windBits = 0x10;
                break;
            case 4:
                modeBits = 0x02;
                break;
            case 5:
                modeBits = 0x04;
                windBits = 0x80;
                break;
            default:
                modeBits = 0x01;
                break;
        }

        int powerBit = 0x08;

        // A power of 0 clears the 0x08 flag; every other value sets it.
        switch (power) {
            case 0:
                powerBit = 0;
        }
        int levelTotal = modeBits | windBits;
        int modLev = levelTotal | powerBit;
        return new byte[]{(byte) modLev,};
    }

    /**
     * Checksum calculating method.
     *
     * @return the checksum bytes.
     */
    public static byte[] checksum(byte[] tocheck) {
        byte left = 0;
        byte right = 0;
        for (byte b : tocheck) {
            // High and low nibbles are summed separately in byte arithmetic, so carries wrap
            // modulo 256.
            left += (b & 0xf0);
            right += (b & 0x0f);
        }
        // Only the low nibble's own sum is kept, so carries out of it never reach the high nibble.
        right &= 0x0f;
        byte result = (byte) (left | right);
        LogUtil.log("check result:" + HexUtil.toHex(new byte[] { result }));

        return new byte[]{result,};
    }

    /**
     * @param amPm 0 stands for AM and 1 stands for PM.
     */
    private static byte[] timeBytes(int amPm, int hour, int minuteVal) {
        int halfDay = 4;
        switch (amPm) {
            case 0:
                halfDay = 0;
                break;
            case 1:
                halfDay = 4;
                break;
            default:
                halfDay = 0;
                break;
        }
        // 24-hour time becomes 12-hour, but 0 stays 0 and 12 stays 12.
        int hourMin = hour > 12 ? hour - 12 : hour;
        int hourTens = hourMin / 10;
        int hourUnits = hourMin % 10;
        int minuteTens = minuteVal / 10;
        int minuteUnits = minuteVal % 10;
        // Units digit goes in the high nibble, tens digit in the low nibble
        byte hourByte = (byte) (halfDay | hourTens + hourUnits * 0x10);
        // Minutes are digit-swapped the same way, e.g. 45 becomes 0x54.
        byte minuteByte = (byte) (minuteUnits * 0x10 + minuteTens);
        return new byte[]{hourByte, minuteByte};

    }
}
