/*
 * Imports one whole home, table by table, then exports each table and compares it as a string with
 * the original array. Keys, key order and value types must therefore all survive the round trip
 * through the database. Rooms, devices, scenes with nested actions, timers with nested actions,
 * cameras, door scenes and line switches are all covered.
 */
package com.belletro.data;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import com.belletro.database.DatabaseManager;
import com.belletro.start.AppHost;

public class HomeJsonCodecTest extends AppHost {
	/** A whole home as the config file carries it, keys in the order the export writes them. */
	private static final String HOME = "{"
			+ "room_info:[{room_id:1,room_name:'客厅',img_id:1,bg_id:2},{room_id:5,room_name:'书房',img_id:4,bg_id:0}],"
			+ "device_info:[{device_name:'吊灯',device_desc:'客厅吊灯',room_id:1,device_type_id:1001,ieee_id:'00124B01',"
			+ "serial_no:'00124B01',s_addr:'1A2B',ep_id:'01',in_cluster:'0,3,6',out_cluster:''},"
			+ "{device_name:'门磁',device_desc:'入户门磁',room_id:1,device_type_id:2002,ieee_id:'00124B04',"
			+ "serial_no:'00124B04',s_addr:'3C4D',ep_id:'01',in_cluster:'0,1280',out_cluster:''}],"
			+ "scenario_info:[{scenario_id:3,scenario_name:'回家',ieee_id:'00124B09',ep_id:'02',is_linkage:0,is_security:1,"
			+ "img_id:2,bg_id:1,state:1,scenario_action_info:[{ieee_id:'00124B01',ep_id:'01',state:1,monitor:255},"
			+ "{ieee_id:'00124B04',ep_id:'01',state:0,monitor:1}]}],"
			+ "timer_info:[{timer_id:2,timer_name:'早晨',state:1,timer_action_info:[{scenario_id:3,hour:7,min:30,week:'1,2,3,4,5'}]}],"
			+ "foscam_info:[{dev_type:1,dev_name:'门口',ip:'192.168.1.20',stream_type:0,web_port:88,media_port:888,uid:'UID01',"
			+ "mac:'A0B1C2',username:'admin',password:'cam1',is_mirror:1,is_flip:0}],"
			+ "door_scene_info:[{ieee_id:'00124B04',ep_id:'01',security_scene:3,un_security_scene:0}],"
			+ "light_switch_info:[{ieee_id:'00124B0C',ep_id:'0008',light_ieee_id:'00124B01',light_ep_id:'01'}]}";

	@Test
	public void anExportedHomeImportsIntoAnotherInstallUnchanged() throws Exception {
		JSONObject home = new JSONObject(HOME);
		HomeJsonCodec codec = new HomeJsonCodec();
		// the other install already has rows of its own: the import replaces them
		codec.loadDefaultRooms();
		// Rooms and devices are imported before the scenes, timers and door scenes that refer to
		// them.
		codec.importRooms(home.getJSONArray("room_info"));
		codec.importDevices(home.getJSONArray("device_info"));
		codec.importScenes(home.getJSONArray("scenario_info"));
		codec.importTimers(home.getJSONArray("timer_info"));
		codec.importIpCameras(home.getJSONArray("foscam_info"));
		codec.importDoorScenes(home.getJSONArray("door_scene_info"));
		codec.importLineSwitches(home.getJSONArray("light_switch_info"));

		assertSame(home, "room_info", codec.exportRooms());
		assertSame(home, "device_info", codec.exportDevices());
		assertSame(home, "scenario_info", codec.exportScenes());
		assertSame(home, "timer_info", codec.exportTimers());
		assertSame(home, "foscam_info", codec.exportIpCameras());
		assertSame(home, "door_scene_info", codec.exportDoorScenes());
		assertSame(home, "light_switch_info", codec.exportLineSwitches());
		// Scene 3 has two nested actions in HOME, so two rows must be stored under that id.
		assertEquals(2, DatabaseManager.getInstance().getScenarioActions(3).size());
	}

	private static void assertSame(JSONObject home, String table, JSONArray exported) throws Exception {
		// The table name is the assertion message, so a failure says which export differed.
		assertEquals(table, home.getJSONArray(table).toString(), exported.toString());
	}
}
