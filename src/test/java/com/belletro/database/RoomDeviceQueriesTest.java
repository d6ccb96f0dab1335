/*
 * Checks the DatabaseManager device and room queries by joining devices the way gateway join
 * messages store them, through saveEndpoints, and then reading them back with each listing. A
 * translator device of type 3002 adds two extra rows, 4001 and 4002, and the room listings hide
 * some types. Each device test clears the device table first, and the room test clears the room
 * table, so the listed types hold only what that test joined.
 */
package com.belletro.database;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import com.belletro.data.DeviceInfo;
import com.belletro.data.Room;
import com.belletro.start.AppHost;

/** The room and device queries the Room tab, its edit mode and the device dialogs rest on. */
public class RoomDeviceQueriesTest extends AppHost {
	private final DatabaseManager db = DatabaseManager.getInstance();

	/**
	 * Builds a gateway-style join record with a single endpoint "01", using the address as the
	 * serial number too, and stores it with saveEndpoints.
	 */
	private void join(String ieee, int type, int room) throws Exception {
		db.saveEndpoints(new JSONObject("{ieee_id:'" + ieee + "',serial_no:'" + ieee + "',ep_info:[{ep_id:'01',device_type_id:"
				+ type + ",device_desc:'d',room_id:" + room + ",in_cluster:[0],out_cluster:[]}]}"));
	}

	private static String types(List<?> devices) {
		List<Integer> t = new ArrayList<>();
		for (Object o : devices) {
			t.add(((DeviceInfo) o).deviceTypeId);
		}
		return t.toString();
	}

	@Test
	public void aTranslatorJoinsAsAirConditionerAndTvOnce() throws Exception {
		db.clearDevices();
		join("T1", 3002, 1);
		// Joining the same translator twice still yields one 3002 row plus one 4001 and one 4002
		// row.
		join("T1", 3002, 1);
		assertEquals("[3002, 4001, 4002]", types(db.getAllDevices()));
		assertEquals("空调", ((DeviceInfo) db.getAllDevices().get(1)).name);
		// a lookup by address alone reads the last row in type order
		assertEquals(4002, db.getDevice("T1", "01").deviceTypeId);
		// A newly joined 1001 device is named "灯光-01", not after its description 'd'.
		assertEquals("灯光-01", name("L1", 1001));
	}

	private String name(String ieee, int type) throws Exception {
		join(ieee, type, 0);
		return db.getDevice(ieee, "01").name;
	}

	@Test
	public void roomListingsHideHelpersAndUnassignedDevicesCanBeAdded() throws Exception {
		db.clearDevices();
		join("L1", 1001, 1);
		join("S1", 1000, 1);
		join("T1", 3002, 1);
		join("P1", 1104, 2);
		join("I1", 2003, 0);
		// Room 1 lists L1 and the translator's 4001 and 4002 rows; S1 (1000) and the 3002 row
		// itself are left out.
		assertEquals("[1001, 4001, 4002]", types(db.getDevicesByRoom(1)));
		// Room 0 lists the visible devices of every room, and room -1 lists none.
		assertEquals("[1001, 1104, 2003, 4001, 4002]", types(db.getDevicesByRoom(0)));
		assertEquals("[]", types(db.getDevicesByRoom(-1)));
		// The filtered room-0 listing also drops the 4001 and 4002 rows, and only I1 has no room.
		assertEquals("[1001, 1104, 2003]", types(db.getFilteredDevicesByRoom(0)));
		assertEquals("[2003]", types(db.getUnassignedDevices()));

		// Clearing L1's room and all of room 2 moves L1 and P1 into the unassigned list next to
		// I1.
		db.clearDeviceRoom("L1", "01");
		db.clearRoomDevices(2);
		assertEquals("[1001, 1104, 2003]", types(db.getUnassignedDevices()));
		DeviceInfo plug = db.getDevice("P1", "01");
		plug.roomId = 5;
		plug.name = "床头插座";
		// updateDevice saves both the new room and the new name.
		db.updateDevice(plug);
		assertEquals("床头插座", ((DeviceInfo) db.getDevicesByRoom(5).get(0)).name);
		assertEquals(5, db.getRoomId("P1", "01"));
		// An address with no stored device gives room 0.
		assertEquals(0, db.getRoomId("X1", "01"));
	}

	@Test
	public void roomsAreNumberedRenamedAndDeleted() {
		db.clearRooms();
		// With no rooms the first id is 1; after ids 0, 3 and 1 it is 4, one past the highest.
		assertEquals(1, db.nextRoomId());
		for (int id : new int[] { 0, 3, 1 }) {
			Room r = new Room();
			r.roomId = id;
			r.roomName = "r" + id;
			db.insertRoom(r);
		}
		assertEquals(4, db.nextRoomId());
		Room r = db.getRoom(3);
		r.roomName = "书房";
		r.bgId = 2;
		db.updateRoom(r);
		db.deleteRoom(0);
		List<?> rooms = db.getRooms();
		assertEquals(2, rooms.size());
		assertEquals("书房", ((Room) rooms.get(0)).roomName);
		// The stored bgId 2 comes back as the colour Room.colorOf(2) gives.
		assertEquals(Room.colorOf(2), db.getRoom(3).color);
	}
}
