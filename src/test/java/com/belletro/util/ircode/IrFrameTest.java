package com.belletro.util.ircode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.belletro.data.IntTriple;
import com.belletro.start.AppHost;
import com.belletro.util.AppUtil;

/** The air conditioner IR frames of the three brands. */
public class IrFrameTest extends AppHost {
	/**
	 * Fills the triple in the order the encoders read it: first mode, second temperature, third
	 * wind.
	 */
	private static IntTriple triple(int mode, int temp, int wind) {
		IntTriple t = new IntTriple();
		t.first = mode;
		t.second = temp;
		t.third = wind;
		return t;
	}

	@Test
	public void packetFrameCarriesModeTemperatureTimeAndNibbleChecksum() {
		// cool, wind 2, 26℃ at 21:45 (PM): mode 0x28, 26-15, hour and minute digits swapped, sum 0x50
		assertEquals("0108280B94541194803050", PacketFrame.buildMessage(1, 2, 1, 26, 1, 21, 45));
		// off clears 0x08; 35℃ is sent as 30 (0x0F)
		assertEquals("0F", PacketFrame.buildMessage(1, 2, 1, 35, 0, 9, 5).substring(6, 8));
		// Characters 4–5 are the mode byte and 6–7 the temperature byte, as in the first frame:
		// 28, then 0B = 26 − 15.
		assertEquals("20", PacketFrame.buildMessage(0, 2, 1, 26, 0, 9, 5).substring(4, 6));
		// dehumidify (3) fixes the wind bits, whatever the wind
		assertEquals(PacketFrame.buildMessage(1, 1, 3, 20, 0, 9, 5), PacketFrame.buildMessage(1, 3, 3, 20, 0, 9, 5));
		assertEquals("19", PacketFrame.buildMessage(1, 1, 3, 20, 0, 9, 5).substring(4, 6));
	}

	@Test
	public void frameEncoderPairsEachByteWithItsComplement() {
		// After the 0107 prefix come three pairs whose bytes add up to 0xFF: 4D+B2, FA+05, 0B+F4.
		assertEquals("01074DB2FA050BF4", FrameEncoder.buildFrame(1, triple(1, 26, 2)));
		// off uses the other sign code; ventilation (4) ignores the temperature
		assertEquals("01074DB2DA250BF4", FrameEncoder.buildFrame(0, triple(1, 26, 2)));
		// substring(12) is the third pair and substring(8, 12) the second.
		assertEquals("27D8", FrameEncoder.buildFrame(1, triple(4, 19, 1)).substring(12));
		// dehumidify and auto send wind code 8; below 17℃ counts as 17
		assertEquals("F807", FrameEncoder.buildFrame(1, triple(3, 20, 3)).substring(8, 12));
		assertEquals("30CF", FrameEncoder.buildFrame(1, triple(2, 10, 1)).substring(12));
	}

	@Test
	public void segmentFramesForLevelTemperatureModeAndPower() {
		// Every segment frame starts with this 18-character head.
		String head = "010601100040BFFF00";
		assertEquals(head + "E31C897605FA3FC026D9", SegmentFrame.buildLevelFrame(2));
		assertEquals("0000", SegmentFrame.buildLevelFrame(9).substring(34));
		// a lower temperature than before (26 → 25) is the "down" code 08, otherwise 09
		assertEquals(head + "E31C897608F73FC025DA", SegmentFrame.buildTempFrame(26, 25));
		assertEquals("09F6", SegmentFrame.buildTempFrame(24, 25).substring(26, 30));
		// heat (8) with wind 3 (64) at 18℃, then the 00FF pair
		assertEquals(head + "E51A897604FB3FC017E848B700FF", SegmentFrame.buildModeFrame(18, 3, 2));
		String on = SegmentFrame.buildFullFrame(1, 40, 1, 3);
		// The 18-character head plus 32 more characters, that is 16 bytes.
		assertEquals(50, on.length());
		assertEquals("2FD014EB00FF906F", on.substring(34));
		// Power sits in the last pair, characters 46–49: 906F when on, A05F when off.
		assertEquals("A05F", SegmentFrame.buildFullFrame(0, 40, 1, 3).substring(46));
	}

	@Test
	public void theBrandChoosesTheFrame() {
		IntTriple t = triple(2, 22, 3);
		// Air type 6 selects SegmentFrame, 7 FrameEncoder and 8 PacketFrame, whose frames start
		// 0108.
		AppUtil.setAirType(6);
		// The full frame takes power, temperature, wind and mode in that order, so the triple's
		// mode goes last.
		assertEquals(SegmentFrame.buildFullFrame(1, 22, 3, 2), ModeCodec.formatDisplayAt(1, t));
		assertEquals(SegmentFrame.buildLevelFrame(3), ModeCodec.formatWindFrame(t));
		// The first argument is the previous temperature, so going from 23 to 22 is a step down.
		assertEquals(SegmentFrame.buildTempFrame(23, 22), ModeCodec.formatDisplay(23, t));
		AppUtil.setAirType(7);
		assertEquals(FrameEncoder.buildFrame(0, t), ModeCodec.formatDisplayAt(0, t));
		AppUtil.setAirType(8);
		assertEquals("0108", ModeCodec.formatTempFrame(t).substring(0, 4));
	}
}
