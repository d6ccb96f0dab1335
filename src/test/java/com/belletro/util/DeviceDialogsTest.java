/*
 * Tests DeviceDialogs' static helpers against the Robolectric application. A table checks how
 * device types map to tile categories. Four send calls are checked as the exact JSON of their
 * broadcasts, under the home id set in AppConstants. A heat state is checked as it is saved
 * through ModeCodec, and so are the mode and wind texts set on a TextView.
 */
package com.belletro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.belletro.data.DeviceInfo;
import com.belletro.data.IntTriple;
import com.belletro.start.AppHost;
import com.belletro.util.ircode.ModeCodec;

/** Device category dispatch, the command JSON of the device dialogs, and the air state texts. */
public class DeviceDialogsTest extends AppHost {
	/**
	 * The application that receives the broadcasts and is passed as the context.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void categoriesPickTheTileAction() {
		// Each row is {device type, expected category}; -1 marks types that have no tile action.
		int[][] table = { { 1001, 0 }, { 1004, 0 }, { 1104, 0 }, { 2002, 1 }, { 2007, 1 }, { 1101, 2 }, { 1102, 3 },
				{ 1103, 3 }, { 1106, 3 }, { 4001, 4 }, { 4002, 5 }, { 2001, 6 }, { 1000, -1 }, { 3002, -1 }, { 1007, -1 } };
		for (int[] row : table) {
			assertEquals("type " + row[0], row[1], DeviceDialogs.getDeviceCategory(row[0]));
		}
		// the siren is no sensor: it is switched, not armed
		assertTrue(DeviceDialogs.isSensorType(2004));
		assertFalse(DeviceDialogs.isSensorType(2001));
		assertEquals("未知设备", DeviceDialogs.getDeviceTypeName(9999));
	}

	@Test
	public void commandsGoToTheServiceAsMessageSeven() throws Exception {
		// This static id appears as the "serial" of every frame below, so it must be set before
		// the sends.
		AppConstants.currentHomeId = "BT20140001";
		DeviceInfo dev = new DeviceInfo();
		dev.ieeeId = "00124B0001A1B201";
		dev.epId = "01";
		DeviceDialogs.sendDeviceParams(app, dev, 1, 255);
		DeviceDialogs.sendAirValue(app, dev, 0, 1);
		DeviceDialogs.sendDeviceLevel(app, dev, 1);
		DeviceDialogs.sendDeviceData(app, dev, "0107");
		// The list holds every broadcast in the test, so only the last four are compared, through
		// the offset n.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		String dv = "\"ieee_id\":\"00124B0001A1B201\",\"ep_id\":\"01\"";
		// The actions are 0, 10, 9 and 18 for params, air value, level and data. The level call
		// with 1 gives state 1 and monitor 0, and the data call carries "data" instead of state
		// and monitor.
		String[] expected = { "\"action\":0,\"info\":{" + dv + ",\"state\":1,\"monitor\":255}",
				"\"action\":10,\"info\":{" + dv + ",\"state\":0,\"monitor\":1}",
				"\"action\":9,\"info\":{" + dv + ",\"state\":1,\"monitor\":0}",
				"\"action\":18,\"info\":{" + dv + ",\"data\":\"0107\"}" };
		int n = sent.size() - expected.length;
		for (int i = 0; i < expected.length; i++) {
			Intent in = sent.get(n + i);
			assertEquals("com.belletro.smarthome.action.broad.service", in.getAction());
			assertEquals(7, in.getIntExtra("type", 0));
			// The strings are compared whole, so both key order and the msgid 7 / direction 2
			// wrapper must match exactly.
			assertEquals("{\"msgid\":7,\"serial\":\"BT20140001\",\"direction\":2,\"info\":{" + expected[i] + "}}",
					in.getStringExtra("info"));
		}
	}

	@Test
	public void airStateIsSavedAsCurrentAndUnderItsModeAndShownAsText() {
		IntTriple heat = new IntTriple();
		heat.first = 2;
		heat.second = 20;
		heat.third = 3;
		// The saved state has mode 2, 20 degrees and wind 3. It is read back as the current mode
		// and as mode 2's slot, while mode 3's slot still gives 24.
		DeviceDialogs.dispatchAirState(heat);
		assertEquals(20, ModeCodec.loadCurrentMode().second);
		assertEquals(3, ModeCodec.loadMode2().third);
		assertEquals(24, ModeCodec.loadMode3().second);

		TextView t = new TextView(app);
		DeviceDialogs.setModeText(t, 5);
		assertEquals("自动", t.getText().toString());
		DeviceDialogs.setWindText(t, 1);
		// After 7 the text still reads as it did after 1, which is 低风.
		DeviceDialogs.setWindText(t, 7);
		assertEquals("低风", t.getText().toString());
	}
}
