/*
 * Checks the DatabaseManager records behind the Home tab: alarm log filtering, date ranges, read
 * marks and deletion, then a scene with its actions, then the city lookup. Every test goes through
 * the one DatabaseManager instance. Alarms are inserted a couple of milliseconds apart so that the
 * newest-first order they read back in is fixed. Scene and alarm results are turned into short
 * strings, so one assertEquals checks both which rows came back and in what order.
 */
package com.belletro.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.belletro.data.AreaXmlParser;
import com.belletro.data.Device;
import com.belletro.data.DeviceInfo;
import com.belletro.data.Scene;
import com.belletro.data.SceneAction;
import com.belletro.start.AppHost;

/** The alarm log, scene and city records the Home tab reads and writes. */
public class HomeRecordsTest extends AppHost {
	/**
	 * One day in milliseconds, used to put range ends half a day, two days or three days away from
	 * the current time.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private final DatabaseManager db = DatabaseManager.getInstance();

	/**
	 * Reduces an alarm list to its alarmType values in the order returned, e.g. "[0, 4, 3, 2, 1,
	 * 0]".
	 */
	private static String types(List alarms) {
		List<Integer> t = new ArrayList<>();
		for (Object o : alarms) {
			t.add(((Device) o).alarmType);
		}
		return t.toString();
	}

	/**
	 * Inserts one alarm per given type for the same device endpoint, in argument order, so
	 * alarms(0, 1, 2, 3, 4, 0) reads back newest first as [0, 4, 3, 2, 1, 0].
	 */
	private void alarms(int... types) throws InterruptedException {
		for (int t : types) {
			db.insertAlarm("00124B0001A1B204", "01", t, "门磁-01", "客厅", "");
			Thread.sleep(2); // newest first needs distinct times
		}
	}

	@Test
	public void alarmQueriesFollowTheTypeFilter() throws Exception {
		alarms(0, 1, 2, 3, 4, 0);
		assertEquals("[0, 0]", types(db.getAlarmsByType(0)));
		// the line filter (5) takes both offline (1) and online (4) records
		assertEquals("[4, 1]", types(db.getAlarmsByType(5)));
		// The -1 filter returns every record, newest first.
		assertEquals("[0, 4, 3, 2, 1, 0]", types(db.getAlarmsByType(-1)));
	}

	@Test
	public void aDateRangeIsWidenedByOneDayOnEachSide() throws Exception {
		alarms(3, 0);
		long now = System.currentTimeMillis();
		// Both ends lie half a day ahead, past both records, yet both come back, so the stored
		// range reaches one day beyond each end.
		assertEquals("[0, 3]", types(db.getAlarms(now + DAY / 2, now + DAY / 2, -1)));
		assertEquals("[3]", types(db.getAlarms(now - DAY / 2, now, 3)));
		// Ranges two to three days away lie outside even the widened range, on either side, and
		// return nothing.
		assertEquals("[]", types(db.getAlarms(now + 2 * DAY, now + 3 * DAY, -1)));
		assertEquals("[]", types(db.getAlarms(now - 3 * DAY, now - 2 * DAY, -1)));
	}

	@Test
	public void readingAndDeletingTouchOnlyTheFilteredTypes() throws Exception {
		alarms(0, 0, 1, 4, 3);
		// Only the two type-0 rows count for filter 0.
		assertEquals(2, db.countUnreadAlarms(0));
		db.markAlarmsRead(5);
		// Marking filter 5 read clears the offline (1) and online (4) rows only: type 0 still has
		// 2 unread, the line filter 0, and all types 3 (two 0 and one 3).
		assertEquals("2 0 3", db.countUnreadAlarms(0) + " " + db.countUnreadAlarms(5) + " " + db.countUnreadAlarms(-1));
		db.markAlarmsRead(0);
		assertEquals(0, db.countUnreadAlarms(0));
		db.deleteAlarms(5);
		// Deleting with filter 5 removes the 1 and 4 rows and leaves [3, 0, 0], newest first.
		assertEquals("[3, 0, 0]", types(db.getAlarmsByType(-1)));
		db.deleteAlarms(-1);
		assertEquals("[]", types(db.getAlarmsByType(-1)));
	}

	/**
	 * Stores a device on endpoint "01", named after its type id, so the scene code can look up
	 * each action's device type.
	 */
	private void device(String ieee, int type) {
		DeviceInfo d = new DeviceInfo();
		d.ieeeId = ieee;
		d.epId = "01";
		d.deviceTypeId = type;
		d.name = type + "";
		db.insertDevice(d);
	}

	private static SceneAction action(int scene, String ieee, int state, int monitor) {
		SceneAction a = new SceneAction();
		a.scenarioId = scene;
		a.ieeeId = ieee;
		a.epId = "01";
		a.state = state;
		a.monitor = monitor;
		return a;
	}

	/**
	 * Formats actions as "seq:ieee/state/monitor" joined by spaces, trimmed; an empty list gives
	 * "".
	 */
	private static String describe(List actions) {
		StringBuilder sb = new StringBuilder();
		for (Object o : actions) {
			SceneAction a = (SceneAction) o;
			sb.append(a.actionSeqId).append(':').append(a.ieeeId).append('/').append(a.state).append('/').append(a.monitor).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void aSceneIsStoredUpdatedAndDeletedWithItsActions() {
		device("LIGHT", 1001);
		device("IR", 2003);
		Scene scene = new Scene();
		scene.scenarioId = db.nextScenarioId();
		scene.name = "影院";
		db.insertScenario(scene);
		// non-sensor actions are stored with monitor 255; the order gives the sequence numbers
		db.replaceScenarioActions(new ArrayList(Arrays.asList(action(scene.scenarioId, "LIGHT", 1, 0),
				action(scene.scenarioId, "IR", 0, 1))), scene.scenarioId);
		assertEquals("1:LIGHT/1/255 2:IR/0/1", describe(db.getScenarioActions(scene.scenarioId)));
		// The next free id is one past the scene just inserted.
		assertEquals(scene.scenarioId + 1, db.nextScenarioId());

		// bound to a key (linkage, state 2) it stays on the Home tab; a switched-off linkage does not
		scene.name = "家庭影院";
		scene.ieeeId = "PANEL";
		scene.epId = "000b";
		scene.isLinkage = 1;
		scene.state = 2;
		db.updateScenario(scene);
		// Replacing the actions drops both earlier rows; the single new one is renumbered from 1,
		// and IR keeps monitor 0.
		db.replaceScenarioActions(new ArrayList(Arrays.asList(action(scene.scenarioId, "IR", 0, 0))), scene.scenarioId);
		assertEquals("家庭影院 PANEL", db.getScenario(scene.scenarioId).name + " " + db.getScenario(scene.scenarioId).ieeeId);
		assertEquals("1:IR/0/0", describe(db.getScenarioActions(scene.scenarioId)));
		// The scene now counts as enabled; with state 0 it no longer does.
		assertEquals(1, db.getEnabledScenarios().size());
		scene.state = 0;
		db.updateScenario(scene);
		assertEquals(0, db.getEnabledScenarios().size());

		db.deleteScenarioAndActions(scene.scenarioId);
		// A deleted scene is still returned as an object, only with a null name.
		assertNull(db.getScenario(scene.scenarioId).name);
		assertEquals("", describe(db.getScenarioActions(scene.scenarioId)));
	}

	@Test
	public void theLocatedCityIsFoundByItsChineseName() throws Exception {
		// Loads the city table from the bundled citys.xml asset through AreaXmlParser.
		db.insertCities(new AreaXmlParser().parseAreas(RuntimeEnvironment.getApplication().getAssets().open("citys.xml")));
		assertEquals("101020100", db.getCity("上海").areaId);
		// Only the exact name matches: "上海市" returns a city object whose areaId is null.
		assertNull(db.getCity("上海市").areaId);
	}
}
