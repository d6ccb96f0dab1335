/*
 * Tests the Room tab on the room-home data: the tiles of each room, pull-to-refresh, taps that
 * switch, arm or sound devices, the dialogs for the valve, door lock, infrared air conditioner and
 * TV, and edit mode behind the parental password. openRoomTab logs in and keeps the tab's
 * RoomFragment, read from a private field, for the title and refresh checks. Sent commands are
 * checked through lastCommand and commands. Resulting device states are checked through awaitState
 * and status, which read the database after the gateway pushes a change.
 */
package com.belletro.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import com.belletro.data.Device;
import com.belletro.database.DatabaseManager;
import com.belletro.util.PrefsUtil;
import com.belletro.util.ircode.SegmentFrame;

public class RoomJobsTest extends RoomHomeCase {
	/**
	 * Set by openRoomTab, which each test calls first.
	 */
	private RoomFragment room;

	private void openRoomTab() throws Exception {
		login();
		d.clickText("房间");
		// The fragment is held in a private field of the top activity, so it is read by
		// reflection.
		Field f = d.top().getClass().getDeclaredField("roomFragment");
		f.setAccessible(true);
		room = (RoomFragment) f.get(d.top());
	}

	private String title() {
		return room.titleText.getText().toString();
	}

	private String text(String id) {
		return ((TextView) d.view(id)).getText().toString();
	}

	@Test
	public void roomsShowTheirDevicesAndPullToRefreshSyncs() throws Exception {
		openRoomTab();
		assertTrue(d.texts().contains("ItemTxt: 客厅\nItemTxt: 卧室\nItemTxt: 厨房"));
		d.clickText("卧室");
		assertEquals("卧室", title());
		// the plug and the infrared sensor; the line switch (1000) is no tile
		assertEquals(2, ((GridView) d.view("deviceGridView")).getCount());
		// The offline tip appears only after the gateway reports the plug offline, which until
		// waits for.
		assertFalse(tipShown("智能插座-01", "ItemTipOffLine"));
		gateway.deviceOnline(PLUG, false);
		assertTrue(until(() -> tipShown("智能插座-01", "ItemTipOffLine")));

		// Clears older commands. onRefresh toasts at once, and after 2 s of idle main looper the
		// first command sent must be action 13.
		commands();
		room.onRefresh(); // what a pull on the swipe layout calls
		assertEquals("刷新状态", d.newToasts().get(0));
		shadowOf(d.mainLooper()).idleFor(Duration.ofMillis(2000));
		List<JSONObject> sent = new ArrayList<>();
		// addAll turns true with the first non-empty batch.
		until(() -> sent.addAll(commands()));
		assertEquals("{\"action\":13}", sent.get(0).toString());
	}

	@Test
	public void tilesSwitchArmAndSoundTheSiren() throws Exception {
		openRoomTab();
		tap(tile("灯光-01"));
		// A light tap sends action 0 for endpoint 01 with state 1 and monitor 255.
		JSONObject c = lastCommand();
		assertEquals(0, c.getInt("action"));
		assertEquals("{\"ieee_id\":\"" + LIGHT + "\",\"ep_id\":\"01\",\"state\":1,\"monitor\":255}", c.getJSONObject("info").toString());
		awaitState(LIGHT, 1);
		// the pushed state redrew the tile, so the next tap switches it off
		tap(tile("灯光-01"));
		assertEquals(0, lastCommand().getJSONObject("info").getInt("state"));
		awaitState(LIGHT, 0);

		// The infrared sensor is armed with action 10 and monitor 1; its armed icon shows once the
		// stored status changes.
		tap(tile("红外传感器-01"));
		c = lastCommand();
		assertEquals(10, c.getInt("action"));
		assertEquals(1, c.getJSONObject("info").getInt("monitor"));
		assertTrue(until(() -> status(IR).monitor == 1 && tipShown("红外传感器-01", "ItemIconSafed")));

		tap(tile("报警器-01"));
		assertEquals(1, lastCommand().getJSONObject("info").getInt("monitor"));
		awaitState(SIREN, 1);
		assertTrue(tipShown("报警器-01", "ItemTipAlarm"));

		// an offline device does nothing
		tap(tile("水淹传感器-01"));
		// lastCommand already consumed the siren's command, so any command seen here would come
		// from the offline water sensor.
		assertTrue(commands().isEmpty());
	}

	@Test
	public void valveAndDoorLockDialogs() throws Exception {
		openRoomTab();
		// The valve tile opens a dialog, and btn_zoom_out sends state 1.
		tap(tile("阀门控制器-01"));
		assertEquals("阀门控制器-01", text("dialog_title"));
		d.click("btn_zoom_out");
		assertEquals(1, lastCommand().getJSONObject("info").getInt("state"));
		awaitState(VALVE, 1);
		assertEquals(1, status(VALVE).state);

		// Clears notifications so that only those caused by the unlock are read below.
		d.newNotifications();
		tap(tile("门锁-01"));
		d.click("btn_switch_on");
		assertEquals("请输入门锁密码", d.newToasts().get(0));
		// A wrong password is refused in the app with a toast and no command. The right one sends
		// action 9 with state 1, and the reply adds a notification and a type 3 record with 应用端 as
		// the user.
		d.type("dialogEdit", "000000").click("btn_switch_on");
		assertEquals("密码错误！", d.newToasts().get(0));
		assertTrue(commands().isEmpty());
		d.type("dialogEdit", "123456").click("btn_switch_on");
		JSONObject c = lastCommand();
		assertEquals(9, c.getInt("action"));
		assertEquals(1, c.getJSONObject("info").getInt("state"));
		List<String> notes = new ArrayList<>();
		until(() -> notes.addAll(d.newNotifications()));
		assertEquals("[开门信息: 应用端开门]", notes.toString());
		Device record = (Device) DatabaseManager.getInstance().getAlarmsByType(3).get(0);
		assertEquals("门锁-01 应用端", record.deviceName + " " + record.lockUser);
	}

	@Test
	public void airConditionerSendsEachBrandsIrFramesAndTvOpens() throws Exception {
		openRoomTab();
		// Tapping dialog_title moves to the next brand: YORK, then 日立, then 美的. Each brand's
		// infrared frame goes out as info.data.
		tap(tile("空调"));
		assertEquals("YORK空调", text("dialog_title"));
		d.click("btn_switch_on");
		JSONObject c = lastCommand();
		assertEquals(18, c.getInt("action"));
		// The YORK frame is 0108 followed by 18 hex digits, and the 日立 frame below is 0106
		// followed by 42.
		assertTrue(c.toString(), c.getJSONObject("info").getString("data").matches("0108[0-9A-F]{18}"));

		d.click("dialog_title");
		assertEquals("日立空调", text("dialog_title"));
		d.click("btn_mode_2");
		assertEquals("制热 18℃", text("text_mode") + " " + text("text_temp"));
		assertTrue(lastCommand().getJSONObject("info").getString("data").matches("0106[0-9A-F]{42}"));
		// dragging the temperature to 22℃ sends the "up" frame once the touch ends
		SeekBar bar = (SeekBar) d.view("seekBar_climat");
		// The temperature frame is sent when onStopTrackingTouch is called, and must equal
		// buildTempFrame from the mode's 18 to the new 22.
		bar.setProgress(6);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals("22℃", text("text_temp"));
		assertEquals(SegmentFrame.buildTempFrame(18, 22), lastCommand().getJSONObject("info").getString("data"));

		d.click("dialog_title");
		assertEquals("美的空调", text("dialog_title"));
		d.click("btn_wind_3");
		assertEquals("高风", text("text_wind"));
		// The 美的 high-fan frame is compared as one fixed string.
		assertEquals("01074DB2FC033EC1", lastCommand().getJSONObject("info").getString("data"));
		// The air conditioner dialog is dismissed directly so the TV tile can be tapped.
		d.latestDialog().dismiss();

		tap(tile("电视"));
		assertEquals("电视", text("dialog_title"));
	}

	@Test
	public void editModeBehindTheParentalPassword() throws Exception {
		// The preference is stored before login, so the long press asks for the parental password.
		PrefsUtil.putBoolean("GPreferences", "adultMode", true);
		openRoomTab();
		longTab("房间");
		d.type("dialogEdit", "000000").click("btn_ok");
		assertEquals("密码错误", d.newToasts().get(0));
		d.type("dialogEdit", "123456").click("btn_ok");
		assertEquals("全部(编辑模式)", title());

		// add-room wizard: name (an empty one is refused), icon, background
		d.clickText("添加");
		// btn_ok with no name is refused. After a name is typed, two more btn_ok steps accept the
		// icon and background, and the new room opens titled 书房.
		d.click("btn_ok");
		assertEquals("请输入房间名！", d.newToasts().get(0));
		d.type("dialogEdit", "书房").click("btn_ok").click("btn_ok").click("btn_ok");
		assertEquals("已保存", d.newToasts().get(0));
		assertEquals("书房(编辑模式)", title());

		d.clickText("卧室");
		// Editing the open room runs through the same three steps and renames it.
		d.click("ItemBtnEdit");
		d.type("dialogEdit", "主卧").click("btn_ok").click("btn_ok").click("btn_ok");
		assertEquals("主卧(编辑模式)", title());

		// remove the plug from the room, then add it to the new room and rename it
		tap(tile("智能插座-01"));
		// In edit mode a tap on the tile shows its buttons; deleting takes the plug out of the
		// room, leaving roomId 0.
		tileButton("智能插座-01", "ItemBtnDel");
		d.click("btn_ok");
		assertEquals(0, DatabaseManager.getInstance().getDevice(PLUG, "01").roomId);
		d.clickText("书房");
		// tile(null) is the last tile, the add tile. The plug chosen there moves to the new room,
		// whose id is 4.
		tap(tile(null));
		d.clickText("智能插座-01").click("btn_ok");
		assertEquals(4, DatabaseManager.getInstance().getDevice(PLUG, "01").roomId);
		tap(tile("智能插座-01"));
		tileButton("智能插座-01", "ItemBtnEdit");
		d.type("dialogEdit", "书桌插座").click("btn_ok");
		assertEquals("书桌插座", DatabaseManager.getInstance().getDevice(PLUG, "01").name);
		tile("书桌插座");

		// Deleting 厨房 also sets its siren's roomId to 0.
		d.clickText("厨房");
		d.click("ItemBtnDel");
		d.click("btn_ok");
		assertEquals("已删除", d.newToasts().get(0));
		assertFalse(d.texts().contains("ItemTxt: 厨房"));
		assertEquals(0, DatabaseManager.getInstance().getDevice(SIREN, "01").roomId);
	}

	/**
	 * A tile's buttons are siblings of its clickable square, so they are searched from the
	 * square's parent.
	 */
	private void tileButton(String tile, String button) throws Exception {
		tap(((View) tile(tile).getParent()).findViewById(d.id(button)));
	}
}
