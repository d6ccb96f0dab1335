package com.belletro.activity.fragment;

import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;

import com.belletro.data.DeviceInfo;
import com.belletro.data.DeviceState;
import com.belletro.database.DatabaseManager;
import com.belletro.start.AppTestBase;
import com.belletro.start.Driver;

import standin.Gateway;

/** Job tests on the home of room-home.json (stubs/home.json plus a line switch and a valve). */
public abstract class RoomHomeCase extends AppTestBase {
	static final String LIGHT = "00124B0001A1B201", PLUG = "00124B0001A1B202", IR = "00124B0001A1B205",
			SIREN = "00124B0001A1B206", LOCK = "00124B0001A1B207", VALVE = "00124B0001A1B20D";

	@Override
	@Before
	public void startGateway() throws Exception {
		// The quiet property is set before the gateway starts; each test gets a new gateway and a
		// new Driver.
		System.setProperty("standin.quiet", "true");
		gateway = Gateway.start(new File("src/test/resources/standin/room-home.json"));
		d = new Driver();
	}

	/** The clickable square of the device tile with that name (null: the add tile), scrolled into view. */
	View tile(String name) throws Exception {
		GridView grid = (GridView) d.view("deviceGridView");
		for (int i = 0; i < grid.getCount(); i++) {
			// With null the last position, which is the add tile, matches.
			if (name == null ? i == grid.getCount() - 1 : name.equals(((DeviceInfo) grid.getItemAtPosition(i)).name)) {
				grid.setSelection(i);
				d.waitFor(100);
				// After setSelection the grid's children start at the first visible position, so
				// the index must be offset by it.
				return grid.getChildAt(i - grid.getFirstVisiblePosition()).findViewById(d.id("ItemContext"));
			}
		}
		throw new AssertionError("no tile " + name + " in " + d.texts());
	}

	boolean tipShown(String tile, String tip) throws Exception {
		return ((View) tile(tile).getParent()).findViewById(d.id(tip)).getVisibility() == View.VISIBLE;
	}

	/** A tap after the 250 ms that SafeClickListener keeps between two taps. */
	void tap(View v) throws Exception {
		Thread.sleep(300);
		v.performClick();
		d.waitFor(300);
	}

	/** Taps the button of the list row that shows that name. */
	void rowButton(String name, String button) throws Exception {
		View v = d.viewWithText(name);
		// Climbs from the text view to the row that contains the button; the row holding the name
		// is expected to hold the button too.
		while (v.findViewById(d.id(button)) == null) {
			v = (View) v.getParent();
		}
		tap(v.findViewById(d.id(button)));
	}

	void longTab(String text) throws Exception {
		((View) d.viewWithText(text).getParent()).performLongClick();
		d.waitFor(300);
	}

	static DeviceState status(String ieee) {
		return DatabaseManager.getInstance().getDeviceStatus(ieee, "01");
	}

	interface Check {
		boolean holds() throws Exception;
	}

	/** Lets the app work until the check holds, at most 5 s; true if it held. */
	boolean until(Check c) throws Exception {
		// 50 checks 100 ms apart, plus one final check.
		for (int i = 0; i < 50; i++) {
			if (c.holds()) {
				return true;
			}
			d.waitFor(100);
		}
		return c.holds();
	}

	/** Waits until the device's stored state (pushed by the stand-in) is that value. */
	void awaitState(String ieee, int state) throws Exception {
		until(() -> status(ieee).state == state);
	}

	/** The last command sent since the last call. */
	JSONObject lastCommand() throws Exception {
		List<JSONObject> c = commands();
		// An empty drain means nothing was sent since the last call.
		if (c.isEmpty()) {
			throw new AssertionError("no command sent");
		}
		return c.get(c.size() - 1);
	}
}
