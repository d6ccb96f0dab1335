/*
 * Runs Home tab jobs against the gateway that AppTestBase starts: the weather panel for a city set
 * through a system property, running a scene, editing scenes in edit mode, and the alarm badge and
 * log. commands() returns the commands sent since its previous call, so a test calls it once to
 * clear them before the action it checks. Scene configuration is uploaded by HTTP PUT before
 * login. The alarm test also builds a separate log activity and closes it while a query is still
 * running.
 */
package com.belletro.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.belletro.activity.system.AlarmOperation;
import com.belletro.data.Scene;
import com.belletro.data.SceneAction;
import com.belletro.database.DatabaseManager;
import com.belletro.smarthome.R;
import com.belletro.start.AppTestBase;
import com.belletro.util.AppUtil;
import com.belletro.util.PrefsUtil;
import com.belletro.view.wheelview.WheelView;

/** The Home tab's jobs from the start, against the gateway stand-in (stubs/home.json, stubs/weather.json). */
public class HomeJobsTest extends AppTestBase {
	private static final String LIGHT = "00124B0001A1B201", IR = "00124B0001A1B205", PANEL = "00124B0001A1B20C";

	/**
	 * Only one test sets the city property; clearing it after each test keeps it out of the
	 * others.
	 */
	@After
	public void forgetCity() {
		System.clearProperty("location.city");
	}

	@Test
	public void weatherPanelShowsTheForecastOfTheLocatedCity() throws Exception {
		// The city is set before login. The panel then shows it without the trailing 市, and the
		// forecast for it.
		System.setProperty("location.city", "上海市");
		login();
		assertTrue(d.waitForText("weather_temp: 13~18℃", 5000));
		assertEquals("上海", text("loc_city_txt"));
		assertTrue(text("weather_wind").endsWith("风 3-4级"));
	}

	@Test
	public void runningASceneHasTheGatewayApplyIt() throws Exception {
		// the home's uploaded configuration says what scene 2 (离家) does: arm the bedroom sensor
		storeConfig("{\"scenario_info\":[{\"scenario_id\":2,\"scenario_action_info\":"
				+ "[{\"ieee_id\":\"" + IR + "\",\"ep_id\":\"01\",\"state\":0,\"monitor\":1}]}]}");
		// The login comes after the upload, so the home the app loads already has this scene
		// configuration.
		login();
		assertTrue(d.texts().contains("ItemTxt: 回家\nItemTxt: 离家\nItemTxt: 就餐\nItemTxt: 会客"));
		// Clears earlier commands, so the next assertion sees only the scene tap's single command:
		// action 7 with scenario id 2.
		commands();
		tap(d.viewWithText("离家"));
		assertEquals("[{\"action\":7,\"info\":{\"scenario_id\":2}}]", commands().toString());
		assertEquals("离家已开启", text("tip_is_security"));
		// The gateway applies the scene and pushes the sensor's new state; the loop polls the
		// stored monitor value for about 5 s.
		for (int i = 0; i < 50 && DatabaseManager.getInstance().getDeviceStatus(IR, "01").monitor != 1; i++) {
			d.waitFor(100);
		}
		assertEquals(1, DatabaseManager.getInstance().getDeviceStatus(IR, "01").monitor);
	}

	@Test
	public void editModeAddsEditsAndDeletesScenes() throws Exception {
		login();
		// The preference is set after login here and still takes effect for the long press that
		// follows.
		PrefsUtil.putBoolean("GPreferences", "adultMode", true);
		longPressHomeTab();
		d.type("dialogEdit", "123456").click("btn_ok");
		assertTrue(d.texts().contains("title_txt: 编辑模式"));

		tap(d.viewWithText("添加"));
		// An empty name is refused with a toast, and the same dialog then takes the second name.
		d.click("btn_editName").type("dialogEdit", "").click("btn_ok");
		assertEquals("[请输入场景名！]", d.newToasts().toString());
		d.type("dialogEdit", "影院").click("btn_ok");
		// Grid items 2 and 3 become imgId and bgId. Choosing 场景按钮-会客 links the scene to that
		// button, which is stored as epId 000b with isLinkage 1.
		d.click("btn_editIcon").item("dialogGrid", 2).click("btn_ok");
		d.click("btn_editBg").item("dialogGrid", 3).click("btn_ok");
		d.click("btn_editSwitch").clickText("场景按钮-会客").click("btn_ok");
		ViewGroup actions = (ViewGroup) d.view("editDeviceGridView");
		// Tapping the first action tile lets the user choose 灯光-01. Tapping it again and backing
		// out keeps that choice, leaving one stored action with state 1 and monitor 255.
		tap(actions.getChildAt(0));
		d.clickText("灯光-01").click("btn_ok");
		tap(actions.getChildAt(0));
		d.back().click("btn_ok");
		assertEquals("[已保存]", d.newToasts().toString());
		Scene added = scene("影院");
		assertEquals("2 3 000b 1 2", added.imgId + " " + added.bgId + " " + added.epId + " " + added.isLinkage + " " + added.state);
		SceneAction light = (SceneAction) DatabaseManager.getInstance().getScenarioActions(added.scenarioId).get(0);
		assertEquals(LIGHT + " 1 255", light.ieeeId + " " + light.state + " " + light.monitor);

		// The rename keeps the scenario id and the single action, so saving updates the scene
		// instead of adding one.
		tap(d.viewWithText("影院"));
		d.click("ItemBtnEdit").click("btn_editName").type("dialogEdit", "家庭影院").click("btn_ok");
		d.back().click("btn_ok");
		assertEquals(added.scenarioId, scene("家庭影院").scenarioId);
		assertEquals(1, DatabaseManager.getInstance().getScenarioActions(added.scenarioId).size());
		// each save reloads the home tab, which keeps its one receiver
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.broadcastReceiver instanceof HomeReceiver).count());

		// Deleting the built-in 会客 scene removes its tile from the grid.
		tap(d.viewWithText("会客"));
		d.click("ItemBtnDel").click("btn_ok");
		assertEquals("[已删除]", d.newToasts().toString());
		assertFalse(d.texts().contains("会客"));

		// A second long press leaves edit mode. After the edits, getNeedUpdate is 501 and
		// UpdateConfig is on top.
		longPressHomeTab();
		assertEquals("[退出编辑状态]", d.newToasts().toString());
		assertEquals(501, AppUtil.getNeedUpdate());
		assertEquals("com.belletro.activity.popwindow.UpdateConfig", d.top().getClass().getName());
	}

	@Test
	public void alarmBadgeAndLogFollowTheGatewayPushes() throws Exception {
		login();
		// Three pushes: a sensor state, a device going offline, and a lock event. The 300 ms wait
		// lets the first push be handled before the others, and the badge then shows 1.
		gateway.deviceState("00124B0001A1B204", "01", 1);
		d.waitFor(300);
		gateway.deviceOnline("00124B0001A1B202", false);
		gateway.doorEvent("00124B0001A1B207", "01", 1, 2, 1);
		assertTrue(d.waitForText("alarm_count_txt: 1", 5000));
		// the door closes again, so later status syncs report no new alarm
		gateway.deviceState("00124B0001A1B204", "01", 0);

		// Each type filter reloads the list. The offline filter must not show lock entries, and
		// the all filter brings back the 报警 entry; the table holds all three records.
		d.click("img_alarm");
		assertTrue(d.waitForText("txt_type: 报警", 3000));
		d.click("btn_alarm_tpye_lock");
		assertTrue(d.waitForText("txt_type: 主人1开门", 3000));
		d.click("btn_alarm_tpye_line");
		assertTrue(d.waitForText("txt_type: 掉线", 3000));
		assertFalse(d.texts().contains("开门"));
		d.click("btn_alarm_tpye_all");
		assertTrue(d.waitForText("txt_type: 报警", 3000));
		assertEquals(3, DatabaseManager.getInstance().getAlarmsByType(-1).size());

		// a range from the wheel dialogs a year ahead holds none of today's records
		for (String field : new String[] { "btn_time_pre", "btn_time_aft" }) {
			// Each end opens a wheel dialog. The year is moved from the wheel's current item, so
			// the range shifts relative to the date already shown.
			d.click(field);
			WheelView year = (WheelView) d.view("date_year");
			year.setCurrentItem(year.getCurrentItem() + 1);
			d.click("btn_ok");
		}
		d.click("btn_sure");
		assertTrue(d.waitForText("暂无记录", 3000));
		// The three-day preset sets a range that includes today again.
		d.click("btn_3days");
		assertTrue(d.waitForText("txt_type: 报警", 3000));
		// February's last day is the 29th in a leap year and the 28th in another
		for (String[] february : new String[][] { { "2024", "29" }, { "2023", "28" } }) {
			((TextView) d.view("btn_time_pre")).setText(february[0] + "-02-10");
			// setText changes the start date before the dialog opens, so the wheels start in that
			// February. Day item -1 must end on the last day: 29 in 2024 and 28 in 2023.
			d.click("btn_time_pre");
			((WheelView) d.view("date_day")).setCurrentItem(-1);
			d.click("btn_ok");
			assertEquals(february[0] + "-02-" + february[1], text("btn_time_pre"));
		}
		// the log closed while a query's result is on its way shows nothing and does not fail
		ActivityController<AlarmOperation> log = Robolectric.buildActivity(AlarmOperation.class).setup();
		log.get().findViewById(R.id.btn_alarm_tpye_all).performClick();
		Thread.sleep(500);
		log.pause().stop().destroy();
		ShadowLooper.idleMainLooper();

		// Deleting all records empties the list. Back on the home tab, the badge text is gone and
		// the table is empty.
		d.click("btn_delop").click("btn_ok");
		assertTrue(d.waitForText("暂无记录", 3000));
		d.click("title_btn");
		assertFalse(d.texts().contains("alarm_count_txt"));
		assertEquals(0, DatabaseManager.getInstance().getAlarmsByType(-1).size());
	}

	private String text(String id) {
		return ((TextView) d.view(id)).getText().toString();
	}

	private Scene scene(String name) {
		for (Object o : DatabaseManager.getInstance().getScenarios()) {
			if (name.equals(((Scene) o).name)) {
				return (Scene) o;
			}
		}
		throw new AssertionError("no scene " + name);
	}

	private void longPressHomeTab() throws Exception {
		((View) d.viewWithText("首页").getParent()).performLongClick();
		d.waitFor(300);
	}

	/** A tap on the view or the nearest parent that handles it, after the double-tap interval. */
	private void tap(View v) throws Exception {
		// Waits 300 ms first so two taps in a row are not taken as a double tap. It then climbs to
		// the first ancestor with a click listener, since the given view may have none.
		Thread.sleep(300);
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		d.waitFor(300);
	}

	private static void storeConfig(String json) throws Exception {
		// Uploads the configuration as UTF-8 JSON with HTTP PUT and requires status 200 before
		// returning.
		HttpURLConnection c = (HttpURLConnection) new URL("http://service.example/config/BT20140001.json").openConnection();
		c.setRequestMethod("PUT");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}
}
