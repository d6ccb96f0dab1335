/*
 * Converts each configuration table between DatabaseManager rows and JSON arrays, with one export
 * and import pair per table, all through the shared db instance. Exports read rows with db getters
 * and copy their fields into objects. Scenes and timers also run a query per row for their actions
 * and nest them. Imports build every row object from the JSON first and only then clear and
 * insert. A missing or non-integer numeric key therefore throws JSONException before the database
 * is touched. Nested actions take their owner id from the enclosing object, not from the action
 * JSON.
 */
package com.belletro.data;

import com.belletro.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backs up the home's configuration as JSON and restores it. Each table is an array of objects
 * keyed by column name; a scene carries its actions under "scenario_action_info" and a timer
 * under "timer_action_info". A null text column is left out of its object. An import replaces
 * the table's rows.
 */
public class HomeJsonCodec {
	private final DatabaseManager db = DatabaseManager.getInstance();

	/**
	 * Seeds four rooms with ids 0 to 3, whose image and background ids equal the room id. It goes
	 * through importRooms, so any existing rooms are cleared first.
	 */
	public void loadDefaultRooms() throws JSONException {
		importRooms(new JSONArray("[{room_id:0,room_name:'全部',img_id:0,bg_id:0},"
				+ "{room_id:1,room_name:'客厅',img_id:1,bg_id:1},"
				+ "{room_id:2,room_name:'卧室',img_id:2,bg_id:2},"
				+ "{room_id:3,room_name:'厨房',img_id:3,bg_id:3}]"));
	}

	/**
	 * Writes each room's id, name, image and background in the order db.getRooms returns them. The
	 * derived color field is not exported.
	 */
	public JSONArray exportRooms() throws JSONException {
		JSONArray array = new JSONArray();
		List rooms = db.getRooms();
		for (int i = 0; i < rooms.size(); i++) {
			Room room = (Room) rooms.get(i);
			JSONObject o = new JSONObject();
			o.put("room_id", room.roomId);
			o.put("room_name", room.roomName);
			o.put("img_id", room.imgId);
			o.put("bg_id", room.bgId);
			array.put(o);
		}
		return array;
	}

	/**
	 * room_id, img_id and bg_id are required integers, and getInt throws when one is absent or not
	 * numeric. A missing name becomes null. An empty array still clears the table and passes an
	 * empty list to insertRooms.
	 */
	public void importRooms(JSONArray array) throws JSONException {
		List rooms = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			Room room = new Room();
			room.roomId = o.getInt("room_id");
			room.roomName = o.optString("room_name", null);
			room.imgId = o.getInt("img_id");
			room.bgId = o.getInt("bg_id");
			rooms.add(room);
		}
		// This replaces rather than merges: rooms not present in the array are gone afterwards.
		db.clearRooms();
		db.insertRooms(rooms);
	}

	/**
	 * Exports every device row. shortAddrBytes is not written.
	 */
	public JSONArray exportDevices() throws JSONException {
		JSONArray array = new JSONArray();
		List devices = db.getAllDevices();
		for (int i = 0; i < devices.size(); i++) {
			DeviceInfo device = (DeviceInfo) devices.get(i);
			JSONObject o = new JSONObject();
			o.put("device_name", device.name);
			o.put("device_desc", device.desc);
			o.put("room_id", device.roomId);
			o.put("device_type_id", device.deviceTypeId);
			o.put("ieee_id", device.ieeeId);
			o.put("serial_no", device.serialNo);
			o.put("s_addr", device.sAddr);
			o.put("ep_id", device.epId);
			o.put("in_cluster", device.inCluster);
			o.put("out_cluster", device.outCluster);
			array.put(o);
		}
		return array;
	}

	/**
	 * room_id and device_type_id must be present as integers. Every text column falls back to null
	 * when its key is absent, which matches exports leaving null columns out, so a round trip
	 * keeps them null.
	 */
	public void importDevices(JSONArray array) throws JSONException {
		List devices = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			DeviceInfo device = new DeviceInfo();
			device.name = o.optString("device_name", null);
			device.desc = o.optString("device_desc", null);
			device.roomId = o.getInt("room_id");
			device.deviceTypeId = o.getInt("device_type_id");
			device.ieeeId = o.optString("ieee_id", null);
			device.serialNo = o.optString("serial_no", null);
			device.sAddr = o.optString("s_addr", null);
			device.epId = o.optString("ep_id", null);
			device.inCluster = o.optString("in_cluster", null);
			device.outCluster = o.optString("out_cluster", null);
			devices.add(device);
		}
		db.clearDevices();
		db.insertDevices(devices);
	}

	/**
	 * Runs one extra db.getScenarioActions query per scene to nest its actions. An action's
	 * scenarioId and actionSeqId are not written, because the import takes the owner id from the
	 * enclosing scene.
	 */
	public JSONArray exportScenes() throws JSONException {
		JSONArray array = new JSONArray();
		List scenes = db.getScenarios();
		for (int i = 0; i < scenes.size(); i++) {
			Scene scene = (Scene) scenes.get(i);
			JSONObject o = new JSONObject();
			o.put("scenario_id", scene.scenarioId);
			o.put("scenario_name", scene.name);
			o.put("ieee_id", scene.ieeeId);
			o.put("ep_id", scene.epId);
			o.put("is_linkage", scene.isLinkage);
			o.put("is_security", scene.isSecurity);
			o.put("img_id", scene.imgId);
			o.put("bg_id", scene.bgId);
			o.put("state", scene.state);
			JSONArray actions = new JSONArray();
			List list = db.getScenarioActions(scene.scenarioId);
			for (int j = 0; j < list.size(); j++) {
				SceneAction action = (SceneAction) list.get(j);
				JSONObject a = new JSONObject();
				a.put("ieee_id", action.ieeeId);
				a.put("ep_id", action.epId);
				a.put("state", action.state);
				a.put("monitor", action.monitor);
				actions.put(a);
			}
			o.put("scenario_action_info", actions);
			array.put(o);
		}
		return array;
	}

	/**
	 * actionLists stays parallel to scenes: entry i holds the actions of scene i, or an empty list
	 * when scenario_action_info is absent. A missing ieee_id or ep_id on the scene becomes "", the
	 * Scene field's value for none, while a missing one on an action becomes null.
	 */
	public void importScenes(JSONArray array) throws JSONException {
		List scenes = new ArrayList();
		List actionLists = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			Scene scene = new Scene();
			scene.scenarioId = o.getInt("scenario_id");
			scene.name = o.optString("scenario_name", null);
			scene.ieeeId = o.optString("ieee_id", "");
			scene.epId = o.optString("ep_id", "");
			scene.isLinkage = o.getInt("is_linkage");
			scene.isSecurity = o.getInt("is_security");
			scene.imgId = o.getInt("img_id");
			scene.bgId = o.getInt("bg_id");
			scene.state = o.getInt("state");
			scenes.add(scene);

			List actions = new ArrayList();
			JSONArray a = o.optJSONArray("scenario_action_info");
			for (int j = 0; a != null && j < a.length(); j++) {
				JSONObject ao = a.getJSONObject(j);
				SceneAction action = new SceneAction();
				// Each action is tied to the scene id read just above, so a nested action cannot
				// point to another scene.
				action.scenarioId = scene.scenarioId;
				action.ieeeId = ao.optString("ieee_id", null);
				action.epId = ao.optString("ep_id", null);
				action.state = ao.getInt("state");
				action.monitor = ao.getInt("monitor");
				actions.add(action);
			}
			actionLists.add(actions);
		}
		// Both scene tables are cleared before any insert, so actions of scenes absent from the
		// backup do not remain.
		db.clearScenarios();
		db.clearScenarioActions();
		db.insertScenarios(scenes);
		// one call per scene, so each scene's action_seq_id counts from 1
		for (int i = 0; i < actionLists.size(); i++) {
			db.insertScenarioActions((List) actionLists.get(i));
		}
	}

	/**
	 * Uses the same nesting as exportScenes, with each timer's actions under timer_action_info.
	 * The minute field is written under the key min, and importTimers reads it back from that key.
	 */
	public JSONArray exportTimers() throws JSONException {
		JSONArray array = new JSONArray();
		List timers = db.getTimers();
		for (int i = 0; i < timers.size(); i++) {
			TimerInfo timer = (TimerInfo) timers.get(i);
			JSONObject o = new JSONObject();
			o.put("timer_id", timer.timerId);
			o.put("timer_name", timer.name);
			o.put("state", timer.state);
			JSONArray actions = new JSONArray();
			List list = db.getTimerActions(timer.timerId);
			for (int j = 0; j < list.size(); j++) {
				TimerAction action = (TimerAction) list.get(j);
				JSONObject a = new JSONObject();
				a.put("scenario_id", action.scenarioId);
				a.put("hour", action.hour);
				a.put("min", action.minute);
				a.put("week", action.week);
				actions.put(a);
			}
			o.put("timer_action_info", actions);
			array.put(o);
		}
		return array;
	}

	/**
	 * Unlike importScenes, this gathers every timer's actions into one flat list and inserts it
	 * with a single call, each action carrying its timer id. week stays text, for example "[1,
	 * 3]", and becomes null when absent.
	 */
	public void importTimers(JSONArray array) throws JSONException {
		List timers = new ArrayList();
		List actions = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			TimerInfo timer = new TimerInfo();
			timer.timerId = o.getInt("timer_id");
			timer.name = o.optString("timer_name", null);
			timer.state = o.getInt("state");
			timers.add(timer);

			JSONArray a = o.optJSONArray("timer_action_info");
			for (int j = 0; a != null && j < a.length(); j++) {
				JSONObject ao = a.getJSONObject(j);
				TimerAction action = new TimerAction();
				action.timerId = timer.timerId;
				action.scenarioId = ao.getInt("scenario_id");
				action.hour = ao.getInt("hour");
				action.minute = ao.getInt("min");
				action.week = ao.optString("week", null);
				actions.add(action);
			}
		}
		db.clearTimers();
		db.clearTimerActions();
		db.insertTimers(timers);
		db.insertTimerActions(actions);
	}

	/**
	 * Writes the twelve stored camera columns. loginMode, groupId and channel are not exported.
	 */
	public JSONArray exportIpCameras() throws JSONException {
		JSONArray array = new JSONArray();
		List cameras = db.getFoscams();
		for (int i = 0; i < cameras.size(); i++) {
			CameraInfo camera = (CameraInfo) cameras.get(i);
			JSONObject o = new JSONObject();
			o.put("dev_type", camera.devType);
			o.put("dev_name", camera.devName);
			o.put("ip", camera.ip);
			o.put("stream_type", camera.streamType);
			o.put("web_port", camera.webPort);
			o.put("media_port", camera.mediaPort);
			o.put("uid", camera.uid);
			o.put("mac", camera.mac);
			o.put("username", camera.username);
			o.put("password", camera.password);
			o.put("is_mirror", camera.isMirror);
			o.put("is_flip", camera.isFlip);
			array.put(o);
		}
		return array;
	}

	/**
	 * Missing text keys give null, which replaces CameraInfo's "" defaults for ip, mac and
	 * username. The six integer columns are required.
	 */
	public void importIpCameras(JSONArray array) throws JSONException {
		List cameras = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			CameraInfo camera = new CameraInfo();
			camera.devType = o.getInt("dev_type");
			camera.devName = o.optString("dev_name", null);
			camera.ip = o.optString("ip", null);
			camera.streamType = o.getInt("stream_type");
			camera.webPort = o.getInt("web_port");
			camera.mediaPort = o.getInt("media_port");
			camera.uid = o.optString("uid", null);
			camera.mac = o.optString("mac", null);
			camera.username = o.optString("username", null);
			camera.password = o.optString("password", null);
			camera.isMirror = o.getInt("is_mirror");
			camera.isFlip = o.getInt("is_flip");
			cameras.add(camera);
		}
		db.clearFoscams();
		db.insertFoscams(cameras);
	}

	/**
	 * Each object holds a device endpoint and the two scene id columns security_scene and
	 * un_security_scene.
	 */
	public JSONArray exportDoorScenes() throws JSONException {
		JSONArray array = new JSONArray();
		List doorScenes = db.getDoorScenes();
		for (int i = 0; i < doorScenes.size(); i++) {
			Pair doorScene = (Pair) doorScenes.get(i);
			JSONObject o = new JSONObject();
			o.put("ieee_id", doorScene.ieeeId);
			o.put("ep_id", doorScene.epId);
			o.put("security_scene", doorScene.securityScene);
			o.put("un_security_scene", doorScene.unSecurityScene);
			array.put(o);
		}
		return array;
	}

	/**
	 * Both scene id columns are required integers. The endpoint text columns may be absent and
	 * then become null.
	 */
	public void importDoorScenes(JSONArray array) throws JSONException {
		List doorScenes = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			Pair doorScene = new Pair();
			doorScene.ieeeId = o.optString("ieee_id", null);
			doorScene.epId = o.optString("ep_id", null);
			doorScene.securityScene = o.getInt("security_scene");
			doorScene.unSecurityScene = o.getInt("un_security_scene");
			doorScenes.add(doorScene);
		}
		db.clearDoorScenes();
		db.insertDoorScenes(doorScenes);
	}

	/**
	 * Each object links a switch endpoint (ieee_id, ep_id) to a light endpoint (light_ieee_id,
	 * light_ep_id).
	 */
	public JSONArray exportLineSwitches() throws JSONException {
		JSONArray array = new JSONArray();
		List lineSwitches = db.getLineSwitches();
		for (int i = 0; i < lineSwitches.size(); i++) {
			LineSwitch lineSwitch = (LineSwitch) lineSwitches.get(i);
			JSONObject o = new JSONObject();
			o.put("ieee_id", lineSwitch.ieeeId);
			o.put("ep_id", lineSwitch.epId);
			o.put("light_ieee_id", lineSwitch.lightIeeeId);
			o.put("light_ep_id", lineSwitch.lightEpId);
			array.put(o);
		}
		return array;
	}

	/**
	 * All four columns are optional text, so any object, even {}, yields a row with null fields.
	 * Only an element that is not an object throws.
	 */
	public void importLineSwitches(JSONArray array) throws JSONException {
		List lineSwitches = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			LineSwitch lineSwitch = new LineSwitch();
			lineSwitch.ieeeId = o.optString("ieee_id", null);
			lineSwitch.epId = o.optString("ep_id", null);
			lineSwitch.lightIeeeId = o.optString("light_ieee_id", null);
			lineSwitch.lightEpId = o.optString("light_ep_id", null);
			lineSwitches.add(lineSwitch);
		}
		db.clearLineSwitches();
		db.insertLineSwitches(lineSwitches);
	}
}
