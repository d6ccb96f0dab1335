package com.belletro.util;

public class HexUtil {
	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * Two upper-case hex digits per byte, no separators: {0x01, 0xAB} gives "01AB".
	 */
	public static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// & 0x0F after the shift drops the sign bits: 0xAB is -85 as a byte, yet gives 'A'.
			sb.append(DIGITS[(b >> 4) & 0x0F]);
			sb.append(DIGITS[b & 0x0F]);
		}
		return sb.toString();
	}
}
