package com.belletro.util.ircode;

import com.belletro.data.IntTriple;
import com.belletro.util.AppUtil;
import com.belletro.util.PrefsUtil;

import java.util.Calendar;

/**
 * Stores mode presets (mode, temperature, wind) and builds the hex frame
 * strings for the device type currently selected.
 */
public class ModeCodec {
    /**
     * Builds the hex frame for a temperature change with the given settings.
     */
    public static String formatDisplay(int previousTemp, IntTriple triple) {
        // Device type 6 uses SegmentFrame, type 7 uses FrameEncoder, and every other type falls
        // through to PacketFrame.
        int type = AppUtil.getAirType();
        String msg;
        if (type == 6) {
            // Only the temperature (second) reaches this frame; the previous temperature is compared
            // against it inside buildTempFrame.
            msg = SegmentFrame.buildTempFrame(previousTemp, triple.second);
        } else if (type == 7) {
            // The first argument is an index into signCodes, so it must be 0 or 1; 1 is passed
            // here regardless of the previous temperature.
            msg = FrameEncoder.buildFrame(1, triple);
        } else {
            Calendar calendar = Calendar.getInstance();
            // PacketFrame takes wind (third) before mode (first) and temperature (second), and
            // stamps the frame with the current local time.
            msg = PacketFrame.buildMessage(1, triple.third, triple.first, triple.second,
                    calendar.get(Calendar.AM_PM), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }
        return msg;
    }

    /**
     * Builds the hex frame for the given mode settings.
     */
    public static String formatDisplayAt(int power, IntTriple triple) {
        int type = AppUtil.getAirType();
        String msg;

        if (type == 6) {
            // Argument order is power, temperature, wind, then the mode field of the triple.
            msg = SegmentFrame.buildFullFrame(power, triple.second, triple.third, triple.first);
        } else if (type == 7) {
            // The power argument indexes signCodes here, so only 0 or 1 is valid for type 7.
            msg = FrameEncoder.buildFrame(power, triple);
        } else {
            Calendar calendar = Calendar.getInstance();
            msg = PacketFrame.buildMessage(power, triple.third, triple.first, triple.second,
                    calendar.get(Calendar.AM_PM), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }
        return msg;
    }

    /**
     * Loads the current mode, falling back to defaults when none is stored.
     */
    public static IntTriple loadCurrentMode() {
        IntTriple triple = loadModeSettings("CurrentMode");

        // A first field of 0 means nothing was stored under this key, so preset defaults are
        // filled in; the loaded wind and temperature are discarded too.
        if (triple.first == 0) {
            triple.first = 4;
            triple.second = 26;
            triple.third = 2;
        }

        return triple;
    }

    /**
     * Saves the current mode.
     */
    public static void saveCurrentMode(IntTriple triple) {
        saveModeSettings("CurrentMode", triple);
    }

    public static void saveMode1(IntTriple triple) {
        saveModeSettings("Mode1", triple);
    }

    public static IntTriple loadMode1() {
        IntTriple triple = loadModeSettings("Mode1");

        // Defaults for Mode1 when unset: mode 1, 26 degrees, wind 2.
        if (triple.first == 0) {
            triple.first = 1;
            triple.second = 26;
            triple.third = 2;
        }

        return triple;
    }

    public static void saveMode2(IntTriple triple) {
        saveModeSettings("Mode2", triple);
    }

    public static IntTriple loadMode2() {
        IntTriple triple = loadModeSettings("Mode2");

        // Defaults for Mode2 when unset: mode 2, 18 degrees, wind 2.
        if (triple.first == 0) {
            triple.first = 2;
            triple.second = 18;
            triple.third = 2;
        }

        return triple;
    }

    public static void saveMode3(IntTriple triple) {
        saveModeSettings("Mode3", triple);
    }

    public static IntTriple loadMode3() {
        IntTriple triple = loadModeSettings("Mode3");

        // Defaults for Mode3 when unset: mode 3, 24 degrees, wind 1.
        if (triple.first == 0) {
            triple.first = 3;
            triple.second = 24;
            triple.third = 1;
        }

        return triple;
    }

    public static void saveMode4(IntTriple triple) {
        saveModeSettings("Mode4", triple);
    }

    public static IntTriple loadMode4() {
        IntTriple triple = loadModeSettings("Mode4");

        // Defaults for Mode4 when unset: mode 4, 24 degrees, wind 2.
        if (triple.first == 0) {
            triple.first = 4;
            triple.second = 24;
            triple.third = 2;
        }

        return triple;
    }

    public static void saveMode5(IntTriple triple) {
        saveModeSettings("Mode5", triple);
    }

    public static IntTriple loadMode5() {
        IntTriple triple = loadModeSettings("Mode5");

        // Defaults for Mode5 when unset: mode 5, 24 degrees, wind 2.
        if (triple.first == 0) {
            triple.first = 1;
            triple.second = 24;
            triple.third = 2;
        }

        return triple;
    }

    public static boolean isSpecialMode() {
        int type = AppUtil.getAirType();
        if (type == 6) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each preset is stored as three ints under one key: first as "mode", second as "temp", third
     * as "wind".
     */
    private static void saveModeSettings(String key, IntTriple triple) {
        PrefsUtil.putInt(key, "mode", triple.first);
        PrefsUtil.putInt(key, "wind", triple.third);
        PrefsUtil.putInt(key, "temp", triple.second);
    }

    private static IntTriple loadModeSettings(String key) {
        IntTriple triple = new IntTriple();

        triple.first = PrefsUtil.getInt(key, "mode");
        triple.third = PrefsUtil.getInt(key, "wind");
        triple.second = PrefsUtil.getInt(key, "temp");

        return triple;
    }

    public static String formatTempFrame(IntTriple triple) {
        String code;
        int type = AppUtil.getAirType();
        if (type == 6) {
            // Argument order is temperature, wind, mode, matching buildModeFrame(temp, wind,
            // mode).
            code = SegmentFrame.buildModeFrame(triple.second, triple.third, triple.first);
        } else if (type == 7) {
            code = FrameEncoder.buildFrame(1, triple);
        } else {
            Calendar calendar = Calendar.getInstance();
            code = PacketFrame.buildMessage(1, triple.third, triple.first, triple.second,
                    calendar.get(Calendar.AM_PM), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }
        return code;
    }

    public static String formatWindFrame(IntTriple triple) {
        String code;
        int type = AppUtil.getAirType();
        if (type == 6) {
            // Only wind reaches this frame; levels outside 1 to 3 leave its last two bytes zero.
            code = SegmentFrame.buildLevelFrame(triple.third);
        } else if (type == 7) {
            code = FrameEncoder.buildFrame(1, triple);
        } else {
            Calendar calendar = Calendar.getInstance();
            code = PacketFrame.buildMessage(1, triple.third, triple.first, triple.second,
                    calendar.get(Calendar.AM_PM), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }
        return code;
    }

}
