/*
 * Exercises the More tab's device screens on the room-home data. It links a line switch to a
 * light, a door lock to a scene and a door sensor to a light action, renames and deletes devices,
 * takes in door lock users pushed by the gateway, and runs permit join. Checks read the database
 * through db and name the top activity by its simple class name. List rows are reached with
 * rowButton, which climbs from the row's name text to the requested button.
 */
package com.belletro.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.belletro.data.SceneAction;
import com.belletro.database.DatabaseManager;

/** The More tab's device jobs: device settings, door locks and their users, permit join. */
public class MoreDeviceJobsTest extends RoomHomeCase {
	/**
	 * Ids of the line switch and of the door sensor whose linkage scenario is checked.
	 */
	private static final String SWITCH = "00124B0001A1B20C", DOOR = "00124B0001A1B204";
	private final DatabaseManager db = DatabaseManager.getInstance();

	private String text(String id) {
		return ((TextView) d.view(id)).getText().toString();
	}

	private String screen() {
		return d.top().getClass().getSimpleName();
	}

	@Test
	public void deviceSettingsBindLinkRenameAndDelete() throws Exception {
		login();
		d.clickText("更多");
		d.clickText("设备配置");
		assertEquals("SetDevice", screen());

		// The line switch's linkage dialog binds one light. The choice shows on btn_line_switch
		// and is stored as lightIeeeId once btn_ok is pressed.
		rowButton("关联开关-01", "btn_linkage");
		assertEquals("关联开关-01绑定灯光", text("dialog_title"));
		d.click("btn_line_switch").clickText("灯光-01").click("btn_ok");
		assertEquals("灯光-01", text("btn_line_switch"));
		d.click("btn_ok");
		assertEquals(LIGHT, db.getLineSwitch(SWITCH, "01").lightIeeeId);

		rowButton("门锁-01", "btn_linkage");
		// The lock row links the 回家 scene, stored as a positive securityScene id.
		d.click("btn_door_scene_1").clickText("回家").click("btn_ok");
		assertEquals("回家", text("btn_door_scene_1"));
		d.click("btn_ok");
		assertTrue(db.getDoorScene(LOCK, "01").securityScene > 0);

		rowButton("门磁-01", "btn_linkage");
		// For the door sensor the app asks first, then opens SetDeviceLinkage. Leaving that screen
		// asks to save, and the scenario then stored for the device has the light as its first
		// action.
		assertEquals("确定为该设备添加联动？", text("dialogMess"));
		d.click("btn_ok");
		assertEquals("SetDeviceLinkage", screen());
		d.click("btn_add").clickText("灯光-01").click("btn_ok");
		d.click("title_btn");
		assertEquals("是否保存联动配置？", text("dialogMess"));
		d.click("btn_ok");
		assertEquals("已保存", d.newToasts().get(0));
		assertEquals("SetDevice", screen());
		List<?> tasks = db.getScenarioActions(db.getScenarioByDevice(DOOR, "01").scenarioId);
		assertEquals(LIGHT, ((SceneAction) tasks.get(0)).ieeeId);

		// an empty name is not saved
		rowButton("灯光-01", "btn_edit");
		// The empty name gives no toast at all, unlike the accepted one below.
		d.type("dialogEdit", "").click("btn_ok");
		assertTrue(d.newToasts().isEmpty());
		rowButton("灯光-01", "btn_edit");
		d.type("dialogEdit", "吊灯").click("btn_ok");
		assertEquals("已保存", d.newToasts().get(0));
		d.viewWithText("吊灯");

		rowButton("智能插座-01", "btn_del");
		d.click("btn_ok");
		assertEquals("已删除", d.newToasts().get(0));
		// A deleted device still comes back from getDevice, but with a null ieeeId.
		assertNull(db.getDevice(PLUG, "01").ieeeId);
	}

	@Test
	public void doorLockUsersArriveAndAreRenamed() throws Exception {
		login();
		// Two lock events 500 ms apart add users 1 and 7. The new user raises a notification, and
		// the lock ends with two stored users, listed as 主人1 and 客人7.
		gateway.doorEvent(LOCK, "01", 1, 1, 0);
		d.waitFor(500);
		gateway.doorEvent(LOCK, "01", 7, 1, 0);
		assertTrue(until(() -> d.newNotifications().contains("门锁用户增加: 请修改用户名")));
		assertTrue(until(() -> db.getDoorUsers(LOCK, "01").size() == 2));
		d.clickText("更多");
		d.clickText("门锁管理");
		assertEquals("SetDoorLock", screen());
		d.clickText("门锁-01");
		assertEquals("SetDoorLockUser", screen());
		assertTrue(d.texts().contains("txt_name: 主人1(主人)\ntxt_name: 客人7(客人)"));
		// The rename keeps the role shown in brackets after the name.
		rowButton("主人1(主人)", "btn_edit");
		d.type("dialogEdit", "爸爸").click("btn_ok");
		assertEquals("已保存", d.newToasts().get(0));
		d.viewWithText("爸爸(主人)");
	}

	@Test
	public void permitJoinAddsTheAnnouncedDevice() throws Exception {
		login();
		d.clickText("更多");
		d.clickText("允许入网");
		assertEquals("是否允许设备入网？", text("dialogMess"));
		// Both calls clear what came before, so the checks below see only the permit join command
		// and the notifications it causes.
		commands();
		d.newNotifications();
		d.click("btn_ok");
		assertEquals("{\"action\":6}", lastCommand().toString());
		List<String> notes = new ArrayList<>();
		// addAll returns true once any notification has arrived, so until stops at the first
		// batch.
		until(() -> notes.addAll(d.newNotifications()));
		assertEquals("[添加新设备: 有新设备(烟感器)被添加]", notes.toString());
		// The announced device must be stored and then appear as a tile in 厨房; tile throws if no
		// tile has that name.
		assertTrue(until(() -> db.getDevice("00124B0001A1B20A", "01").ieeeId != null));
		d.clickText("房间");
		d.clickText("厨房");
		tile("烟感器-01");
	}
}
