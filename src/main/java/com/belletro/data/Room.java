package com.belletro.data;

/**
 * One row of room_info. color is the tint of the room's background bgId, for its device tiles.
 */
public class Room {
	private static final int[] COLORS = { 0xFF3FA9F5, 0xFF7AC943, 0xFFFF931E, 0xFFFF7BAC,
			0xFF9E7BFF, 0xFF29ABE2, 0xFFED1C24, 0xFF8C6239 };

	public int roomId;
	public String roomName;
	public int imgId;
	public int bgId;
	public int color;

	public static int colorOf(int bgId) {
		// Every bgId maps into the table. For example, bgId 9 gives 9 % 8 = 1, the second color.
		return COLORS[Math.abs(bgId) % COLORS.length];
	}
}
