/*
 * Persists the app's home-automation data in a local SQLite database and reads it back as plain
 * data objects. The class keeps one shared instance, and open(Context) must run before any other
 * method, because every method gets its database from the helper that open creates. Each device
 * endpoint is keyed by its ieee_id and ep_id pair, and that pair links device_info to the status,
 * scenario, door-user, door-scene and line-switch tables. Rows come in two ways: typed objects or
 * lists, and JSON messages handled by saveEndpoints and the save*Status methods. Readers map
 * columns by position starting at index 1. When no row matches, a single-row getter returns an
 * object that still holds its default values.
 */
package com.belletro.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belletro.data.City;
import com.belletro.data.Device;
import com.belletro.data.DeviceInfo;
import com.belletro.data.DeviceState;
import com.belletro.data.Pair;
import com.belletro.data.Summary;
import com.belletro.data.CameraInfo;
import com.belletro.data.LineSwitch;
import com.belletro.data.Room;
import com.belletro.data.SceneAction;
import com.belletro.data.Scene;
import com.belletro.data.TimerAction;
import com.belletro.data.TimerInfo;
import com.belletro.util.DeviceDialogs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseManager {
	/**
	 * Created when the class is initialised. getInstance returns this same object to every caller,
	 * so the helper installed by open is shared by all callers.
	 */
	private static DatabaseManager instance = new DatabaseManager();
	
	/**
	 * Stays null until open runs. Every other method calls it directly, so using the manager
	 * before open throws a NullPointerException.
	 */
	private DatabaseHelper dbHelper;
	
	private DatabaseManager() {}
	
	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			synchronized (DatabaseManager.class) {
				if (instance == null) {
					instance = new DatabaseManager();
				}
			}
		}		
		return instance;
	} 
	
	/**
	 * Builds a new helper each time it is called and replaces the earlier one. The calls that
	 * follow get their database from whichever helper was installed last.
	 */
	public void open(Context c) {		
		dbHelper = new DatabaseHelper(c);
	}	
	
	/**
	 * Inserts without a duplicate check. saveEndpoints calls deviceExists first. If execSQL
	 * throws, setTransactionSuccessful is skipped, the row is rolled back in finally, and the
	 * exception reaches the caller.
	 */
	public void insertDevice(DeviceInfo deviceInfo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.beginTransaction();
		try {  
		   db.execSQL("insert into device_info(device_name, device_desc, device_type_id, room_id, ieee_id, serial_no,s_addr,ep_id,in_cluster, out_cluster) values (?,?,?,?,?,?,?,?,?,?)",   
		      new Object[] { deviceInfo.name, deviceInfo.desc, deviceInfo.deviceTypeId, deviceInfo.roomId,  deviceInfo.ieeeId, deviceInfo.serialNo, deviceInfo.sAddr, deviceInfo.epId, deviceInfo.inCluster, deviceInfo.outCluster });  
		   db.setTransactionSuccessful();  // 设置事务处理成功，不设置会自动回滚不提交  
		} finally {  
		    db.endTransaction(); // 处理完成  
		}
	}
	
	/**
	 * All rows commit together. An element that is not a DeviceInfo throws ClassCastException, and
	 * a failing insert throws as well; either way endTransaction rolls back every row of the list.
	 * An empty list commits nothing.
	 */
	public void insertDevices(List devices) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.beginTransaction();
		try {  
			for(int i=0; i<devices.size(); i++) {  
				DeviceInfo deviceInfo = (DeviceInfo)devices.get(i);
			    db.execSQL("insert into device_info(device_name, device_desc, device_type_id, room_id, ieee_id, serial_no,s_addr,ep_id,in_cluster, out_cluster) values (?,?,?,?,?,?,?,?,?,?)",   
			      new Object[] { deviceInfo.name, deviceInfo.desc, deviceInfo.deviceTypeId, deviceInfo.roomId,  deviceInfo.ieeeId, deviceInfo.serialNo, deviceInfo.sAddr, deviceInfo.epId, deviceInfo.inCluster, deviceInfo.outCluster });  
			}
			db.setTransactionSuccessful();  
		} finally {  
		    db.endTransaction();
		}
	}
	
	/**
	 * Matches on ieee_id, ep_id and device_type_id together. The 4001 and 4002 rows that
	 * saveEndpoints derives from a 3002 endpoint share its ieee_id and ep_id, so each of them is
	 * updated only when the caller passes that exact type. When no row matches, nothing changes.
	 */
	public void updateDevice(DeviceInfo deviceInfo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.execSQL("update device_info set device_name=?,device_desc=? ,room_id=?, serial_no=?,s_addr=?,in_cluster=?, out_cluster=? where ieee_id=? and ep_id=? and device_type_id=?",   
				new Object[] { deviceInfo.name, deviceInfo.desc, deviceInfo.roomId, deviceInfo.serialNo, deviceInfo.sAddr, deviceInfo.inCluster, deviceInfo.outCluster, 
				deviceInfo.ieeeId, deviceInfo.epId, deviceInfo.deviceTypeId }); 
		
	}
	
	public int nextRoomId() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The next id is one above the current maximum, so gaps are never reused. For example,
		// room ids 1, 2 and 5 give 6. On an empty table max returns NULL, the cursor reads it as
		// 0, and the first id is 1.
		Cursor cursor = db.rawQuery("select max (room_id) from room_info ", null);
		cursor.moveToFirst();
		int nextId = cursor.getInt(0) + 1;
		cursor.close();
		return nextId;
	}
	
	/**
	 * Uses the same max-plus-one rule as nextRoomId. Nothing is reserved, so two calls made before
	 * an insert return the same id.
	 */
	public int nextTimerId() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select max (timer_id) from timer_info ", null);
		cursor.moveToFirst();
		int nextId = cursor.getInt(0) + 1;
		cursor.close();
		return nextId;
	}
	
	/**
	 * Uses the same max-plus-one rule for scenario ids. An empty table yields 1.
	 */
	public int nextScenarioId() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select max (scenario_id) from scenario_info ", null);
		cursor.moveToFirst();
		int nextId = cursor.getInt(0) + 1;
		cursor.close();
		return nextId;
	}

	/**
	 * Uses the id stored in timerInfo, for example one taken from nextTimerId. This method does
	 * not generate an id itself.
	 */
	public void insertTimer(TimerInfo timerInfo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.beginTransaction();
		try {
		   db.execSQL("insert into timer_info(timer_id,timer_name,state) values (?,?,?)",   
		      new Object[] { timerInfo.timerId, timerInfo.name, timerInfo.state });  
		   db.setTransactionSuccessful();
		} finally {  
		    db.endTransaction();
		}
	}
	
	public void insertTimers(List timers) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.beginTransaction();
		try {  
			for(int i=0; i<timers.size(); i++) {  
				TimerInfo timerInfo = (TimerInfo)timers.get(i);  
			    db.execSQL("insert into timer_info(timer_id,timer_name,state) values (?,?,?)",   
			      new Object[] { timerInfo.timerId, timerInfo.name, timerInfo.state });  
			}
			db.setTransactionSuccessful();  // 设置事务处理成功，不设置会自动回滚不提交  
		} finally {  
		    db.endTransaction(); // 处理完成  
		}
	}
	
	/**
	 * Removes only the timer_info row. Rows in timer_action_info for the same id stay until
	 * deleteTimerActions is called.
	 */
	public void deleteTimer(int timerId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from timer_info where timer_id = " + timerId);
	}
	
	public void deleteTimerActions(int timerId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from timer_action_info where timer_id = " + timerId);
	}
	
	/**
	 * Matches on timer_id, so the name and state change while the id stays fixed.
	 */
	public void updateTimer(TimerInfo timerInfo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.execSQL("update timer_info set timer_name=?,state=? where timer_id=?",   
				new Object[] { timerInfo.name, timerInfo.state, timerInfo.timerId }); 
	}
	
	/**
	 * Each row takes its timer id from its own TimerAction. The whole list is inserted in one
	 * transaction, and a failure rolls back every row.
	 */
	public void insertTimerActions(List timerActions) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.beginTransaction();
		try {  
			for(int i=0; i<timerActions.size(); i++) {  
				TimerAction timerAction = (TimerAction)timerActions.get(i);
			    db.execSQL("insert into timer_action_info(timer_id,scenario_id,hour,min,week) values (?,?,?,?,?)",   
			      new Object[] { timerAction.timerId, timerAction.scenarioId, timerAction.hour, timerAction.minute, timerAction.week});  
			}
			db.setTransactionSuccessful();  
		} finally {  
		    db.endTransaction();
		}
	}
	
	/**
	 * The delete commits on its own before the insert transaction starts, so a failing insert
	 * leaves the timer with no actions. The timerId argument only selects which rows are deleted;
	 * the new rows carry the timerId inside each action.
	 */
	public void replaceTimerActions(List timerActions, int timerId) {
		deleteTimerActions(timerId);
		insertTimerActions(timerActions);
	}
	
	/**
	 * Removes only the room row. Devices keep the old room_id until clearRoomDevices sets it to 0.
	 */
	public void deleteRoom(int roomId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();   
		db.execSQL("delete from room_info where room_id = " + roomId);
	}
	
	public void clearRooms() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.execSQL("delete from room_info ");
	}
	
	/**
	 * The caller supplies room.roomId, for example from nextRoomId. No uniqueness check is made
	 * here.
	 */
	public void insertRoom(Room room) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.beginTransaction();
		try {
		   db.execSQL("insert into room_info(room_id,room_name,img_id,bg_id) values (?,?,?,?)",   
		      new Object[] { room.roomId, room.roomName, room.imgId, room.bgId });  
		   db.setTransactionSuccessful();  
		} finally {  
		    db.endTransaction();
		}
	}
	
	public void insertRooms(List rooms) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.beginTransaction();
		try {  
			for(int i=0; i<rooms.size(); i++) {  
				Room room = (Room)rooms.get(i);
			    db.execSQL("insert into room_info(room_id,room_name,img_id,bg_id) values (?,?,?,?)",   
			      new Object[] { room.roomId, room.roomName, room.imgId, room.bgId });  
			}
			db.setTransactionSuccessful();  
		} finally {  
		    db.endTransaction();
		}
	}
	
	/**
	 * Keyed by room_id. The name, icon and background ids are overwritten.
	 */
	public void updateRoom(Room room) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.execSQL("update room_info set room_name=? ,img_id=?,bg_id=? where room_id=?",   
				new Object[] { room.roomName, room.imgId, room.bgId, room.roomId }); 
	}
	
	/**
	 * Rows come back in _id order. Column 0 is skipped and columns 1 to 4 map to id, name, icon
	 * and background. The color is not stored; it is derived from bgId through Room.colorOf on
	 * every read.
	 */
	public List getRooms() {
		List roomsList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from room_info order by _id", null);
		while (cursor.moveToNext()) {
			Room room = new Room();
			room.roomId = cursor.getInt(1);	
			room.roomName = cursor.getString(2);
			room.imgId = cursor.getInt(3);
			room.bgId = cursor.getInt(4);
			room.color = Room.colorOf(room.bgId);
			roomsList.add(room);
		}
		cursor.close();		
		return roomsList;
	}
	
	/**
	 * When no row matches, the Room keeps its default fields. When several rows match, the loop
	 * overwrites the fields and the last row wins.
	 */
	public Room getRoom(int roomId) {
		Room room = new Room();		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from room_info where room_id=" + roomId, null);
		while (cursor.moveToNext()) {
			room.roomId = cursor.getInt(1);	
			room.roomName = cursor.getString(2);
			room.imgId = cursor.getInt(3);
			room.bgId = cursor.getInt(4);
			room.color = Room.colorOf(room.bgId);
		}
		cursor.close();
		return room;
	}
	
	/**
	 * Null or empty keys return an empty DeviceInfo without touching the database. A 3002 endpoint
	 * is stored as three rows with types 3002, 4001 and 4002. Rows are ordered by device_type_id
	 * and each overwrites the fields, so the 4002 row is the one returned.
	 */
	public DeviceInfo getDevice(String ieeeId, String epId) {
		DeviceInfo device = new DeviceInfo();
		if(ieeeId == null || epId == null || ieeeId.equals("") || epId.equals("")) {
			return device;
		}
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from device_info where ieee_id =? and ep_id=? order by device_type_id", 
				new String[] { ieeeId, epId });
		while (cursor.moveToNext()) {
			// The read order differs from the insert column list: room_id is column 3 and
			// device_type_id is column 4. This relies on the table's physical column layout.
			device.name = cursor.getString(1);
			device.desc = cursor.getString(2);
			device.roomId = cursor.getInt(3);
			device.deviceTypeId = cursor.getInt(4);
			device.ieeeId = cursor.getString(5);
			device.serialNo = cursor.getString(6);
			device.sAddr = cursor.getString(7);
			device.epId = cursor.getString(8);
			device.inCluster = cursor.getString(9);
			device.outCluster = cursor.getString(10);		
		}
		cursor.close();
		return device;
	}
	
	/**
	 * Collects the devices bound as trigger endpoints to any scenario other than scenarioId. A
	 * scenario whose ieee_id or ep_id does not resolve to a device_info row leaves ieeeId or epId
	 * null after getDevice and is skipped.
	 */
	private List getDevicesOutsideScenario(int scenarioId){
		List devicesList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select ieee_id,ep_id from scenario_info where scenario_id !=" + scenarioId, null);
		while (cursor.moveToNext()) {
			
			DeviceInfo device = getInstance().getDevice(cursor.getString(0), cursor.getString(1));
			if(device.ieeeId == null || device.epId == null)
				continue;
			devicesList.add(device);
		}
		cursor.close();
		return devicesList;
	}
	
	/**
	 * Reads every row whose type id is 1007, with the same column mapping as getDevice.
	 */
	private List getScenePanelDevices(){
		List devicesList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from device_info where device_type_id=1007", null);
		
		while (cursor.moveToNext()) {
			DeviceInfo device = new DeviceInfo();
			device.name = cursor.getString(1);
			device.desc = cursor.getString(2);
			device.roomId = cursor.getInt(3);
			device.deviceTypeId = cursor.getInt(4);
			device.ieeeId = cursor.getString(5);
			device.serialNo = cursor.getString(6);
			device.sAddr = cursor.getString(7);
			device.epId = cursor.getString(8);
			device.inCluster = cursor.getString(9);
			device.outCluster = cursor.getString(10);
			devicesList.add(device);
		}
		cursor.close();	
		
		return devicesList;
	}
	
	/**
	 * Returns the 1007 panels that no other scenario already uses, matched on both ieee_id and
	 * ep_id. Panels bound to scenarioId itself stay available. Example: panels A/0008 and A/0009,
	 * with scenario 3 bound to A/0008. Passing 3 returns both panels; passing 4 returns only
	 * A/0009.
	 */
	public List getDevicesNotInScenario(int scenarioId){
		List scenePanels = getScenePanelDevices();
		List boundDevices = getDevicesOutsideScenario(scenarioId);
			
		for(int i=0; i<scenePanels.size(); i++){
			DeviceInfo scenePanel = (DeviceInfo)scenePanels.get(i);
			for(int j=0; j<boundDevices.size(); j++){
				if(scenePanel.ieeeId.equals(((DeviceInfo)boundDevices.get(j)).ieeeId) && 
						scenePanel.epId.equals(((DeviceInfo)boundDevices.get(j)).epId)){
					// After a removal the index steps back and the removed panel is not compared
					// again.
					scenePanels.remove(scenePanel);
					i--;
					break;
				}
			}
		}
		return scenePanels;		
	}
	
	/**
	 * A roomId of -1 returns an empty list without a query. A roomId of 0 lists filtered devices
	 * from every room, not only the unassigned ones. Any other id lists one room, and the type
	 * filter from getDeviceFilter applies in both cases.
	 */
	public List getDevicesByRoom(int roomId){
		List devicesList = new ArrayList();
		if(roomId == -1)
			return devicesList;
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		if(roomId == 0)
			cursor = db.rawQuery("select * from device_info where " + getDeviceFilter() + " order by device_type_id", null);
		else
			cursor = db.rawQuery("select * from device_info where room_id=" + roomId + " and " + getDeviceFilter() + " order by device_type_id", null);
		
		while (cursor.moveToNext()) {
			DeviceInfo device = new DeviceInfo();
			device.name = cursor.getString(1);
			device.desc = cursor.getString(2);
			device.roomId = cursor.getInt(3);
			device.deviceTypeId = cursor.getInt(4);
			device.ieeeId = cursor.getString(5);
			device.serialNo = cursor.getString(6);
			device.sAddr = cursor.getString(7);
			device.epId = cursor.getString(8);
			device.inCluster = cursor.getString(9);
			device.outCluster = cursor.getString(10);
			devicesList.add(device);
		}
		cursor.close();		
		return devicesList;
	}
	
	/**
	 * Follows the same room rules as getDevicesByRoom but uses the extended filter. That filter
	 * also drops types 1101, 4001 and 4002.
	 */
	public List getFilteredDevicesByRoom(int roomId){
		List devicesList = new ArrayList();
		if(roomId == -1)
			return devicesList;
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		if(roomId == 0)
			cursor = db.rawQuery("select * from device_info where " + getDeviceFilterExtended() + " order by device_type_id", null);
		else
			cursor = db.rawQuery("select * from device_info where room_id=" + roomId + " and " + getDeviceFilterExtended() + " order by device_type_id", null);
		
		while (cursor.moveToNext()) {
			DeviceInfo device = new DeviceInfo();
			device.name = cursor.getString(1);
			device.desc = cursor.getString(2);
			device.roomId = cursor.getInt(3);
			device.deviceTypeId = cursor.getInt(4);
			device.ieeeId = cursor.getString(5);
			device.serialNo = cursor.getString(6);
			device.sAddr = cursor.getString(7);
			device.epId = cursor.getString(8);
			device.inCluster = cursor.getString(9);
			device.outCluster = cursor.getString(10);
			devicesList.add(device);
		}
		cursor.close();		
		return devicesList;
	}
	
	/**
	 * Returns devices still at room 0, the value clearDeviceRoom and clearRoomDevices assign,
	 * after applying the basic type filter.
	 */
	public List getUnassignedDevices(){
		List devicesList = new ArrayList();
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from device_info where room_id=0 and " + getDeviceFilter() + " order by device_type_id", null);
		
		while (cursor.moveToNext()) {
			DeviceInfo device = new DeviceInfo();
			device.name = cursor.getString(1);
			device.desc = cursor.getString(2);
			device.roomId = cursor.getInt(3);
			device.deviceTypeId = cursor.getInt(4);
			device.ieeeId = cursor.getString(5);
			device.serialNo = cursor.getString(6);
			device.sAddr = cursor.getString(7);
			device.epId = cursor.getString(8);
			device.inCluster = cursor.getString(9);
			device.outCluster = cursor.getString(10);
			devicesList.add(device);
		}
		cursor.close();			
		return devicesList;
	}
	
	/**
	 * Null or empty keys, or a missing status row, give a DeviceState with default fields. Columns
	 * 1 to 7 map in order to key, state, online, battery, signal and monitor.
	 */
	public DeviceState getDeviceStatus(String ieeeId, String epId) {
		DeviceState deviceState = new DeviceState();
		if(ieeeId == null || epId == null || ieeeId.equals("") || epId.equals("")) {
			return deviceState;
		}
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();  
		Cursor cursor = db.rawQuery("select * from device_status_info where ieee_id = ? and ep_id=?", new String[] { ieeeId, epId });
		while(cursor.moveToNext()) {
			deviceState.ieeeId = cursor.getString(1);
			deviceState.epId = cursor.getString(2);
			deviceState.state = cursor.getInt(3);
			deviceState.online = cursor.getInt(4);
			deviceState.battery = cursor.getInt(5);
			deviceState.signal = cursor.getInt(6);
			deviceState.monitor = cursor.getInt(7);
		}
		cursor.close();
		return deviceState;
	}
	
	/**
	 * Returns every row without a type filter, including the derived 4001 and 4002 rows, ordered
	 * by type id.
	 */
	public List getAllDevices() {
		List devicesList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from device_info order by device_type_id", null);
		while (cursor.moveToNext()) {
			DeviceInfo device = new DeviceInfo();
			device.name = cursor.getString(1);
			device.desc = cursor.getString(2);
			device.roomId = cursor.getInt(3);	
			device.deviceTypeId = cursor.getInt(4);
			device.ieeeId = cursor.getString(5);
			device.serialNo = cursor.getString(6);
			device.sAddr = cursor.getString(7);
			device.epId = cursor.getString(8);
			device.inCluster = cursor.getString(9);
			device.outCluster = cursor.getString(10);
			devicesList.add(device);		
		}
		cursor.close();
		return devicesList;
	}
	
	public List getDeviceIeeeIds() {
		List ieeeIdsList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Grouping on ieee_id yields one entry per physical device, however many endpoints it has.
		Cursor cursor = db.rawQuery("select ieee_id from device_info group by ieee_id order by device_type_id", null);
		
		while (cursor.moveToNext()) {
			ieeeIdsList.add(cursor.getString(0));
		}
		cursor.close();		
		return ieeeIdsList;
	}
	
	/**
	 * Empties device_info only. Status, scenario, door and line-switch rows that refer to the
	 * removed devices are left as they were.
	 */
	public void clearDevices() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from device_info ");
	}
	
	/**
	 * Deletes every endpoint of the device, in both device_info and device_status_info. Null or
	 * empty input returns early. Scenario, door-user and line-switch rows for the device are not
	 * touched.
	 */
	public void deleteDevice(String ieeeId) {
		if(ieeeId == null || ieeeId.equals("")) {
			return;
		}
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from device_info where ieee_id = ? ", new String[] { ieeeId });
		db.execSQL("delete from device_status_info where ieee_id = ? ", new String[] { ieeeId });
	}
	
	/**
	 * Sets room_id to 0, which moves the endpoint into getUnassignedDevices. Every row with this
	 * key is changed, including derived 4001 and 4002 rows.
	 */
	public void clearDeviceRoom(String ieeeId, String epId) {
		if(ieeeId == null || epId == null || ieeeId.equals("") || epId.equals("")) {
			return;
		}
		
		SQLiteDatabase db = dbHelper.getWritableDatabase(); 
		db.execSQL("update device_info set room_id = 0 where ieee_id=? and ep_id=?", new Object[] { ieeeId, epId });
	}
	
	/**
	 * Moves every device in the room to room 0. deleteRoom does not do this itself.
	 */
	public void clearRoomDevices(int roomId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("update device_info set room_id=0 where room_id=" + roomId);
	}
	
	/**
	 * Matches name_cn exactly. An empty or null name returns an empty City without a query, and
	 * when names repeat the last matching row wins.
	 */
	public City getCity(String cityName) {
		City city = new City();
		if(cityName == null || cityName.equals("")) {
			return city;
		}
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from city_info where name_cn =?", new String[] { cityName });
		while (cursor.moveToNext()) {
			city.areaId = cursor.getString(1);
			city.nameEn = cursor.getString(2);
			city.nameCn = cursor.getString(3);
			city.districtEn = cursor.getString(4);
			city.districtCn = cursor.getString(5);
			city.provEn = cursor.getString(6);
			city.provCn = cursor.getString(7);
			city.nationEn = cursor.getString(8);
			city.nationCn = cursor.getString(9);
		}
		cursor.close();
		return city;
	}
	
	public boolean isCityTableEmpty() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Counts only rows with a non-null area_id.
		Cursor cursor = db.rawQuery("select count(area_id) from city_info ", null);
		
		cursor.moveToFirst();
		int cn = cursor.getInt(0);
		cursor.close();
		return !(cn != 0);
	}
	
	/**
	 * Inserts rows as given, with no duplicate check, so loading the same list twice doubles the
	 * table. A failure rolls back the whole batch.
	 */
	public void insertCities(List cities) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.beginTransaction();
		try {  
			for(int i=0; i<cities.size(); i++) {  
				City city = (City)cities.get(i);  
			    db.execSQL("insert into city_info(area_id ,name_en ,name_cn ,district_en ,district_cn ,prov_en ,prov_cn ,nation_en ,nation_cn ) values (?,?,?,?,?,?,?,?,?)",   
			      new Object[] { city.areaId ,city.nameEn ,city.nameCn ,city.districtEn ,city.districtCn ,city.provEn ,city.provCn ,city.nationEn ,city.nationCn });  
			}
			db.setTransactionSuccessful();  // 设置事务处理成功，不设置会自动回滚不提交  
		} finally {  
		    db.endTransaction(); // 处理完成  
		}
	}
	
	/**
	 * Null or empty keys return false without a query. Otherwise the result is true when at least
	 * one row matches.
	 */
	public boolean doorUserExists(String ieeeId, String epId, int userId) {
		if(ieeeId == null || epId == null || ieeeId.equals("") || epId.equals("")) {
			return false;
		}
		
		boolean exists = true;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String command = "select count(*) from door_user_info where ieee_id=? and ep_id=? and user_id=" + userId;
		Cursor cursor = db.rawQuery(command, new String[] { ieeeId, epId });  
		
		cursor.moveToFirst();
		int cn = cursor.getInt(0);
		cursor.close();
		if (cn == 0) {  
			exists = false; 
	    }
		return exists;
	}
	
	/**
	 * Unlike doorUserExists there is no key guard here. When no row matches, the Summary keeps its
	 * default fields.
	 */
	public Summary getDoorUser(String ieeeId, String epId, int userId) {
		Summary user = new Summary();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from door_user_info where ieee_id=? and ep_id=? and user_id=" + userId, new String[] { ieeeId, epId });
		while (cursor.moveToNext()) {
			user.ieeeId = cursor.getString(1);
			user.epId = cursor.getString(2);
			user.userId = cursor.getInt(3);
			user.userName = cursor.getString(4);
		}
		cursor.close();
		return user;
	}
	
	/**
	 * Does not check for an existing row, so pair it with doorUserExists to avoid storing
	 * duplicate users.
	 */
	public void insertDoorUser(Summary doorUser) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.beginTransaction();
		try {
		   db.execSQL("insert into door_user_info (ieee_id,ep_id,user_id,user_name) values (?,?,?,?)",   
		      new Object[] { doorUser.ieeeId, doorUser.epId, doorUser.userId, doorUser.userName});  
		   db.setTransactionSuccessful();  
		} finally {  
		    db.endTransaction();
		}
	}
	
	/**
	 * Changes only the user name, matched on ieee_id, ep_id and user_id.
	 */
	public void updateDoorUser(Summary doorUser) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("update door_user_info set user_name=? where ieee_id=? and ep_id=? and user_id=?", 
				new Object[] { doorUser.userName, doorUser.ieeeId, doorUser.epId, doorUser.userId });
	}
	
	public void deleteDoorUser(String ieeeId, String epId, int userId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from door_user_info where ieee_id=? and ep_id=? and user_id=?", 
				new Object[] { ieeeId, epId, userId});
	}
	
	public List getDoorUsers(String ieeeId, String epId) {
		List users = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from door_user_info where ieee_id = ? and ep_id = ?", new String[] { ieeeId, epId });
		while (cursor.moveToNext()) {
			Summary user = new Summary();
			user.ieeeId = cursor.getString(1);
			user.epId = cursor.getString(2);
			user.userId = cursor.getInt(3);
			user.userName = cursor.getString(4);
			users.add(user);
		}
		cursor.close();
		return users;
	}
	public void clearDoorUsers() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from door_user_info");
	}
	
	/**
	 * A camera is identified by its uid and mac together. The result is true when any row has both
	 * values.
	 */
	public boolean foscamExists(String uid, String mac) {
		boolean exists = true;
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String command = "select count(*) from foscam_info where uid =? and mac=?";
		Cursor cursor = db.rawQuery(command, new String[] { uid, mac });  
		
		cursor.moveToFirst();
		int cn = cursor.getInt(0);
		cursor.close();
		if (cn == 0) {  
			exists = false; 
	    }
		return exists;
	}
	
	/**
	 * Inserts all cameras in one transaction. The twelve fields are written in the same order
	 * getFoscams reads them back, from column 1 onward.
	 */
	public void insertFoscams(List foscamList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.beginTransaction();
		try {  
			for(int i=0; i<foscamList.size(); i++) {  
				CameraInfo foscam = (CameraInfo)foscamList.get(i);  
			    db.execSQL("insert into foscam_info(dev_type,dev_name, ip, stream_type, web_port, media_port, uid,mac,username,password,is_mirror,is_flip) values (?,?,?,?,?,?,?,?,?,?,?,?)",   
			      new Object[] { foscam.devType, foscam.devName, foscam.ip, foscam.streamType, foscam.webPort, foscam.mediaPort, foscam.uid, foscam.mac, foscam.username, foscam.password, foscam.isMirror, foscam.isFlip });  
			}
			db.setTransactionSuccessful();  
		} finally {  
		    db.endTransaction();
		}
	}
	
	public void updateFoscam(CameraInfo foscam) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The where clause uses the object's own uid and mac, so it finds only a row that already
		// has them. Setting uid and mac in the set clause rewrites the same values and cannot
		// re-key a camera.
		db.execSQL("update foscam_info set dev_type=?,dev_name=?, ip=?, stream_type=?, web_port=?, media_port=?, uid=?,mac=?,username=?,password=?,is_mirror=?,is_flip=? where uid=? and mac=?", 
				new Object[] { foscam.devType, foscam.devName, foscam.ip, foscam.streamType, foscam.webPort, foscam.mediaPort, foscam.uid, foscam.mac, foscam.username, foscam.password, foscam.isMirror, foscam.isFlip, foscam.uid, foscam.mac });
	}
	
	/**
	 * Columns 1 to 12 map in order to type, name, ip, stream type, the two ports, uid, mac,
	 * credentials, mirror and flip.
	 */
	public List getFoscams() {
		List foscamList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from foscam_info", null);
		while (cursor.moveToNext()) {
			CameraInfo foscam = new CameraInfo();
			foscam.devType = cursor.getInt(1);
			foscam.devName = cursor.getString(2);
			foscam.ip = cursor.getString(3);
			foscam.streamType = cursor.getInt(4);
			foscam.webPort = cursor.getInt(5);
			foscam.mediaPort = cursor.getInt(6);
			foscam.uid = cursor.getString(7);
			foscam.mac = cursor.getString(8);
			foscam.username = cursor.getString(9);	
			foscam.password = cursor.getString(10);
			foscam.isMirror = cursor.getInt(11);
			foscam.isFlip = cursor.getInt(12);
			foscamList.add(foscam);
		}
		cursor.close();
		return foscamList;
	}
	
	public void deleteFoscam(String uid, String mac) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.execSQL("delete from foscam_info where uid=? and mac=?",   
				new Object[] { uid, mac });
	}
	
	public void clearFoscams() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from foscam_info");
	}
	
	/**
	 * Null or empty keys give false without a query.
	 */
	public boolean lineSwitchExists(String ieeeId, String epId) {
		if(ieeeId == null || epId == null || ieeeId.equals("") || epId.equals("")) {
			return false;
		}
		
		boolean exists = true;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String command = "select count(*) from line_switch_info where ieee_id=? and ep_id=?";
		Cursor cursor = db.rawQuery(command, new String[] { ieeeId, epId });  
		
		cursor.moveToFirst();
		int cn = cursor.getInt(0);
		cursor.close();
		if (cn == 0) {  
			exists = false; 
	    }
		return exists;
	}
	
	/**
	 * When no row matches, the LineSwitch keeps its default fields. Each row links the switch
	 * endpoint to the light endpoint it controls.
	 */
	public LineSwitch getLineSwitch(String ieeeId, String epId) {
		LineSwitch lineSwitch = new LineSwitch();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from line_switch_info where ieee_id=? and ep_id=? ", new String[] { ieeeId, epId });
		
		while (cursor.moveToNext()) {
			lineSwitch.ieeeId = cursor.getString(1);
			lineSwitch.epId = cursor.getString(2);
			lineSwitch.lightIeeeId = cursor.getString(3);
			lineSwitch.lightEpId = cursor.getString(4); 
		}
		cursor.close();
		return lineSwitch;
	}
	
	public List getLineSwitches() {
		List lineSwitchList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from line_switch_info", null);
		while (cursor.moveToNext()) {
			LineSwitch lineSwitch = new LineSwitch();
			lineSwitch.ieeeId = cursor.getString(1);
			lineSwitch.epId = cursor.getString(2);
			lineSwitch.lightIeeeId = cursor.getString(3);
			lineSwitch.lightEpId = cursor.getString(4);
			lineSwitchList.add(lineSwitch);
		}
		cursor.close();
		return lineSwitchList;
	}
	
	public void insertLineSwitch(LineSwitch lineSwitch) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.beginTransaction();
		try {
		   db.execSQL("insert into line_switch_info (ieee_id,ep_id,light_ieee_id,light_ep_id) values (?,?,?,?)",   
		      new Object[] { lineSwitch.ieeeId, lineSwitch.epId, lineSwitch.lightIeeeId, lineSwitch.lightEpId});  
		   db.setTransactionSuccessful();  
		} finally {  
		    db.endTransaction();
		}
	}
	
	public void insertLineSwitches(List lineSwitchList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.beginTransaction();
		try {  
			for(int i=0; i<lineSwitchList.size(); i++) {  
				LineSwitch lineSwitch = (LineSwitch)lineSwitchList.get(i);
			    db.execSQL("insert into line_switch_info (ieee_id,ep_id,light_ieee_id,light_ep_id) values (?,?,?,?)",   
			      new Object[] { lineSwitch.ieeeId, lineSwitch.epId, lineSwitch.lightIeeeId, lineSwitch.lightEpId});  
			}
			db.setTransactionSuccessful();  
		} finally {  
		    db.endTransaction();
		}
	}
	
	public void updateLineSwitch(LineSwitch lineSwitch) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.execSQL("update line_switch_info set light_ieee_id=? ,light_ep_id=? where ieee_id=? and ep_id=? ",   
				new Object[] { lineSwitch.lightIeeeId, lineSwitch.lightEpId, lineSwitch.ieeeId, lineSwitch.epId}); 
	}
	
	/**
	 * Acts as an upsert keyed on ieee_id and ep_id. A null or empty key makes lineSwitchExists
	 * return false, so such a record is inserted.
	 */
	public void saveLineSwitch(LineSwitch lineSwitch) {
		if(lineSwitchExists(lineSwitch.ieeeId, lineSwitch.epId))
			updateLineSwitch(lineSwitch);
		else 
			insertLineSwitch(lineSwitch);
	}
	
	public void deleteLineSwitch(String ieeeId, String epId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.execSQL("delete from line_switch_info where ieee_id=? and ep_id=?",   
				new Object[] { ieeeId, epId });
	}
	
	public void clearLineSwitches() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from line_switch_info");
	}
	
	/**
	 * Every new alarm is stored with is_look 0 and the current epoch milliseconds. The unread
	 * queries select is_look 0 and markAlarmsRead sets it to 1.
	 */
	public void insertAlarm(String ieeeId, String epId, int alarmType, String deviceName, String roomName, String user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.beginTransaction();
		try {
		   db.execSQL("insert into alarm_info (ieee_id,ep_id,is_look,timestamp,alarmtype,device_name,room_name,lock_user) values (?,?,?,?,?,?,?,?)",   
		      new Object[] { ieeeId, epId, 0, System.currentTimeMillis(), alarmType, deviceName, roomName, user });  
		   db.setTransactionSuccessful();  
		} finally {  
		    db.endTransaction();
		}
	}
	
	public void clearAlarms() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from alarm_info");
	}
	
	/**
	 * Returns a SQL fragment that is inserted after "where" or "and". It excludes four type ids,
	 * including the 1007 panels and the 3002 parent rows.
	 */
	private String getDeviceFilter(){
		return "device_type_id!= 1007 and device_type_id!=3001 and device_type_id!=3002 and device_type_id!=1000";
	}
	
	/**
	 * Extends getDeviceFilter with 1101, 4001 and 4002, so seven type ids are excluded in all.
	 */
	private String getDeviceFilterExtended(){
		return "device_type_id!= 1007 and device_type_id!=3001 and device_type_id!=1101 and device_type_id!=4002 and device_type_id!=4001 and device_type_id!=3002 and device_type_id!=1000";
	}
	
	public List getOtherDevices(String ieeeId, String epId) {
		List devicesList = new ArrayList();
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Excludes only the exact ieee_id and ep_id pair. Other endpoints of the same device stay
		// in the list: passing X/01 drops X/01 but keeps X/02.
		Cursor cursor = db.rawQuery("select * from device_info where not (ieee_id =? and ep_id =?) and " + getDeviceFilterExtended() + " order by device_type_id", new String[] { ieeeId, epId });
		
		while (cursor.moveToNext()) {
			DeviceInfo device = new DeviceInfo();
			device.name = cursor.getString(1);
			device.desc = cursor.getString(2);
			device.roomId = cursor.getInt(3);
			device.deviceTypeId = cursor.getInt(4);
			device.ieeeId = cursor.getString(5);
			device.serialNo = cursor.getString(6);
			device.sAddr = cursor.getString(7);
			device.epId = cursor.getString(8);
			device.inCluster = cursor.getString(9);
			device.outCluster = cursor.getString(10);
			devicesList.add(device);
		}
		cursor.close();			
		return devicesList;
	}
	
	public List getAlarms(long start, long end, int alarmType) {
		List alarmList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		String sql;
		if(alarmType == -1) {
			// The range is widened by one day, 86,400,000 ms, on each side, and both bounds are
			// strict. For start 1,000,000,000 the lower bound becomes 913,600,000. The day product
			// fits in an int before it is added to the long.
			sql = "select * from alarm_info where timestamp > " + (start - 24 * 60 * 60 * 1000) + " and timestamp < " 
			+ (end + 24 * 60 * 60 * 1000) + " order by timestamp desc";
		} else if(alarmType == 5) {
			sql = "select * from alarm_info where timestamp > " + (start - 24 * 60 * 60 * 1000) + " and timestamp < " 
			+ (end + 24 * 60 * 60 * 1000) + " and alarmtype in (1,4) order by timestamp desc";
		} else {
			sql = "select * from alarm_info where timestamp > " + (start - 24 * 60 * 60 * 1000) + " and timestamp < " 
			+ (end + 24 * 60 * 60 * 1000) + " and alarmtype=" + alarmType + " order by timestamp desc";
		}
		
		Cursor cursor = db.rawQuery(sql, null);  
		
		while (cursor.moveToNext()) {
			// Each alarm row is returned as a Device. Columns 1 to 8 map to the key, read flag,
			// timestamp, type, device name, room name and lock user.
			Device alarm = new Device();
			alarm.ieeeId = cursor.getString(1);
			alarm.epId = cursor.getString(2);
			alarm.isLook = cursor.getInt(3);
			alarm.timestamp = cursor.getLong(4);
			alarm.alarmType = cursor.getInt(5);
			alarm.deviceName = cursor.getString(6);
			alarm.roomName = cursor.getString(7);
			alarm.lockUser = cursor.getString(8);		

			alarmList.add(alarm);
		}
		cursor.close();
		return alarmList;
	}
	
	/**
	 * Uses the same type rules as getAlarms (-1 for all, 5 for types 1 and 4, otherwise an exact
	 * match), limited to is_look 0 and ordered newest first.
	 */
	public List getUnreadAlarms(int alarmType) {
		List alarmList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		String sql;
		if(alarmType == -1) {
			sql = "select * from alarm_info where is_look= 0 order by timestamp desc";
		} else if(alarmType == 5) {
			sql = "select * from alarm_info where is_look= 0 and alarmtype in (1,4) order by timestamp desc";
		} else {
			sql = "select * from alarm_info where is_look= 0 and alarmtype=" + alarmType + " order by timestamp desc";
		}
		
		Cursor cursor = db.rawQuery(sql, null);  
		
		while (cursor.moveToNext()) {
			Device alarm = new Device();
			alarm.ieeeId = cursor.getString(1);
			alarm.epId = cursor.getString(2);
			alarm.isLook = cursor.getInt(3);
			alarm.timestamp = cursor.getLong(4);
			alarm.alarmType = cursor.getInt(5);
			alarm.deviceName = cursor.getString(6);
			alarm.roomName = cursor.getString(7);
			alarm.lockUser = cursor.getString(8);		

			alarmList.add(alarm);
		}
		cursor.close();
		return alarmList;
	}
	
	/**
	 * Uses the same type selection with no time or read filter, newest first.
	 */
	public List getAlarmsByType(int alarmType) {
		List alarmList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		String sql;
		if(alarmType == -1) {
			sql = "select * from alarm_info order by timestamp desc";
		} else if(alarmType == 5) {
			sql = "select * from alarm_info where alarmtype in (1,4) order by timestamp desc";
		} else {
			sql = "select * from alarm_info where alarmtype=" + alarmType + " order by timestamp desc";
		}
		
		Cursor cursor = db.rawQuery(sql, null);  
		
		while (cursor.moveToNext()) {
			Device alarm = new Device();
			alarm.ieeeId = cursor.getString(1);
			alarm.epId = cursor.getString(2);
			alarm.isLook = cursor.getInt(3);
			alarm.timestamp = cursor.getLong(4);
			alarm.alarmType = cursor.getInt(5);
			alarm.deviceName = cursor.getString(6);
			alarm.roomName = cursor.getString(7);
			alarm.lockUser = cursor.getString(8);		

			alarmList.add(alarm);
		}
		cursor.close();
		return alarmList;
	}
	
	/**
	 * Sets is_look to 1 through a bound argument for the chosen types. Those rows then drop out of
	 * getUnreadAlarms and countUnreadAlarms.
	 */
	public void markAlarmsRead(int alarmType) {
		String sql;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		if(alarmType == -1) {
			sql = "update alarm_info set is_look=? ";
		} else if(alarmType == 5) {
			sql = "update alarm_info set is_look=? where alarmtype in (1,4)";
		} else {
			sql = "update alarm_info set is_look=? where alarmtype=" + alarmType;
		}
		
		db.execSQL(sql, new Object[] { 1 });
	}
	
	/**
	 * Uses the same type selection as the readers. -1 empties the table, just as clearAlarms does.
	 */
	public void deleteAlarms(int alarmType) {
		String sql;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		if(alarmType == -1) {
			sql = "delete from alarm_info";
		} else if(alarmType == 5) {
			sql = "delete from alarm_info where alarmtype in (1,4)";
		} else {
			sql = "delete from alarm_info where alarmtype=" + alarmType;
		}
		
		db.execSQL(sql);
	}
	
	/**
	 * Counts unread rows for the same type selection. The count query always returns one row, so
	 * moveToFirst succeeds even when the table is empty.
	 */
	public int countUnreadAlarms(int alarmType) {
		String sql;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		if(alarmType == -1) {
			sql = "select count(*) from alarm_info where is_look = 0 ";
		} else if(alarmType == 5) {
			sql = "select count(*) from alarm_info where is_look = 0 and alarmtype in (1,4) order by _id desc";
		} else {
			sql = "select count(*) from alarm_info where is_look = 0 and alarmtype=" + alarmType + " order by _id desc";
		}
		
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		int cn = cursor.getInt(0);
		cursor.close();
		
		return cn;
	}
	
	/**
	 * Returns true when device_info holds at least one row, including derived rows.
	 */
	public boolean hasDevices() {
		boolean exists = true;
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from device_info", null);  
		
		cursor.moveToFirst();
		int cn = cursor.getInt(0);
		cursor.close();
		if (cn == 0) {  
			exists = false; 
	    }
		return exists;
	}
	
	/**
	 * Stores each endpoint in data.ep_info as a device_info row, skipping endpoints already stored
	 * and those whose ieee_id or ep_id is "0". Returns the type id of the last inserted endpoint,
	 * or 0 when the array is empty or nothing new was inserted. Any missing key throws JSONException
	 * part-way, leaving the rows inserted so far in place.
	 */
	public int saveEndpoints(JSONObject data) throws JSONException {
		int deviceType = 0;
		
		// The ep_info array is required. A missing key throws before any insert.
		JSONArray endpoints = data.getJSONArray("ep_info");
		if(endpoints.length() == 0)
			return 0;

		for(int i=0; i<endpoints.length(); i++) {
			JSONObject endpoint = endpoints.getJSONObject(i);
			DeviceInfo newDevice = new DeviceInfo();
			newDevice.desc = endpoint.getString("device_desc");
			newDevice.deviceTypeId = endpoint.getInt("device_type_id");
			newDevice.roomId = endpoint.getInt("room_id");
			// The ieee_id and serial_no come from the top-level message and are shared by every
			// endpoint, while ep_id and type come from each endpoint entry.
			newDevice.ieeeId = data.getString("ieee_id");
			newDevice.serialNo = data.getString("serial_no");
			newDevice.epId = endpoint.getString("ep_id");
			
			JSONArray inClusters = endpoint.getJSONArray("in_cluster");
			// Each cluster array is stored as its JSON text and read back as a String by the
			// device getters.
			newDevice.inCluster = inClusters.toString();
			JSONArray outClusters = endpoint.getJSONArray("out_cluster");
			newDevice.outCluster = outClusters.toString();			
			
			// The existence check runs before the "0" guard. Either one skips the endpoint without
			// changing deviceType.
			if(deviceExists(newDevice.ieeeId, newDevice.epId)) {
				continue;
			} else {
				if(newDevice.ieeeId.equals("0") || newDevice.epId.equals("0"))
					continue;
				
				// A 1007 endpoint is named only for ep ids 0008, 0009, 000a and 000b, each with a
				// fixed suffix. Any other 1007 ep id leaves name null.
				if(newDevice.deviceTypeId == 1007) {
					if(newDevice.epId.equals("0008")) {
						newDevice.name = DeviceDialogs.getDeviceTypeName(newDevice.deviceTypeId) + "-" + "回家";
					} else if(newDevice.epId.equals("0009")) {
						newDevice.name = DeviceDialogs.getDeviceTypeName(newDevice.deviceTypeId) + "-" + "离家";
					} else if(newDevice.epId.equals("000a")) {
						newDevice.name = DeviceDialogs.getDeviceTypeName(newDevice.deviceTypeId) + "-" + "就餐";
					} else if(newDevice.epId.equals("000b")) {
						newDevice.name = DeviceDialogs.getDeviceTypeName(newDevice.deviceTypeId) + "-" + "会客";
					}
				} else {
					// Other types are named by type name and ep id. For example, ep "01" under
					// type name T becomes "T-01".
					newDevice.name = DeviceDialogs.getDeviceTypeName(newDevice.deviceTypeId) + "-" + newDevice.epId;					
				}
				
				insertDevice(newDevice);
				// For a 3002 endpoint this is 3002, not the type of its 4001/4002 rows below.
				deviceType = newDevice.deviceTypeId;	// return device type
				
				if(newDevice.deviceTypeId == 3002) {
					// 空调, 事实上是两个设备, 一个空调, 一个电视
					newDevice.name = "空调";
					// The same DeviceInfo object is changed and inserted twice more with the same
					// ieee_id and ep_id. A 3002 endpoint therefore yields rows of types 3002, 4001
					// and 4002. updateDevice tells them apart by type, and getDevice returns the
					// 4002 row.
					newDevice.deviceTypeId = 4001;
					insertDevice(newDevice);
					
					newDevice.name = "电视";
					newDevice.deviceTypeId = 4002;
					insertDevice(newDevice);
				}
			}
		}
		
		return deviceType;
	}
	
	/**
	 * Null or empty keys give false. Any row with the key counts, including the derived 4001 and
	 * 4002 rows.
	 */
	public boolean deviceExists(String ieeeId, String epId){
		if(ieeeId == null || epId == null || ieeeId.equals("") || epId.equals("")) {
			return false;
		}
		
		boolean exists = true;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String command = "select count(*) from device_info where ieee_id=? and ep_id=?";
		Cursor cursor = db.rawQuery(command, new String[] { ieeeId, epId });  
		
		cursor.moveToFirst();
		int cn = cursor.getInt(0);
		cursor.close();
		if (cn == 0) {  
			exists = false; 
	    }
		return exists;
	}
	
	public int getRoomId(String ieeeId, String epId) {
		if(ieeeId == null || epId == null || ieeeId.equals("") || epId.equals("")) {
			return 0;
		}
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// When several rows share the key, as after a 3002 endpoint, the room comes from whichever
		// row the cursor returns first.
		String command = "select room_id from device_info where ieee_id=? and ep_id=?";
		Cursor cursor = db.rawQuery(command, new String[] { ieeeId, epId });  
		
		// With no matching row the device counts as not in a room (0).
		int roomId = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return roomId;
	}
	
	/**
	 * Null or empty keys give false without a query.
	 */
	public boolean doorSceneExists(String ieeeId, String epId) {
		if(ieeeId == null || epId == null || ieeeId.equals("") || epId.equals("")) {
			return false;
		}
		
		boolean exists = true;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String command = "select count(*) from door_scene_info where ieee_id=? and ep_id=?";
		Cursor cursor = db.rawQuery(command, new String[] { ieeeId, epId });  
		
		cursor.moveToFirst();
		int cn = cursor.getInt(0);
		cursor.close();
		if (cn == 0) {  
			exists = false; 
	    }
		return exists;
	}
	
	/**
	 * When no row matches, the Pair keeps its default fields. Columns 3 and 4 hold the two scene
	 * ids linked to the endpoint.
	 */
	public Pair getDoorScene(String ieeeId, String epId) {
		Pair doorScene = new Pair();
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from door_scene_info where ieee_id=? and ep_id=? ", 
				new String[] { ieeeId, epId });
		
		while (cursor.moveToNext()) {
			doorScene.ieeeId = cursor.getString(1);
			doorScene.epId = cursor.getString(2);
			doorScene.securityScene = cursor.getInt(3);
			doorScene.unSecurityScene = cursor.getInt(4);
		}
		cursor.close();
		return doorScene;
	}
	
	public Scene getScenario(int scenarioId) {
		Scene scene = new Scene();
		// Ids 0 and -1 return an empty Scene without a query.
		if(scenarioId == 0 || scenarioId == -1) {
			return scene;
		}
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from scenario_info where scenario_id=" + scenarioId, null);
		
		while (cursor.moveToNext()) {
			scene.scenarioId = cursor.getInt(1);
			scene.name = cursor.getString(2);
			scene.ieeeId = cursor.getString(3);
			scene.epId = cursor.getString(4);
			scene.isLinkage = cursor.getInt(5);
			scene.isSecurity = cursor.getInt(6);
			scene.imgId = cursor.getInt(7);
			scene.bgId = cursor.getInt(8);
			scene.state = cursor.getInt(9);
		}
		cursor.close();
		return scene;
	}
	
	/**
	 * Finds the scenario whose trigger is this endpoint. With several matches the last row wins,
	 * and null or empty keys return an empty Scene.
	 */
	public Scene getScenarioByDevice(String ieeeId, String epId) {
		Scene scene = new Scene();
		if(ieeeId == null || epId == null || ieeeId.equals("") || epId.equals("")) {
			return scene;
		}
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from scenario_info where ieee_id=? and ep_id=?", new String[] { ieeeId, epId });
		
		while (cursor.moveToNext()) {
			scene.scenarioId = cursor.getInt(1);
			scene.name = cursor.getString(2);
			scene.ieeeId = cursor.getString(3);
			scene.epId = cursor.getString(4);
			scene.isLinkage = cursor.getInt(5);
			scene.isSecurity = cursor.getInt(6);
			scene.imgId = cursor.getInt(7);
			scene.bgId = cursor.getInt(8);
			scene.state = cursor.getInt(9);
		}
		cursor.close();
		return scene;
	}
	
	/**
	 * Rows come back in _id order, with columns 1 to 9 mapped in the same order that
	 * insertScenario writes them.
	 */
	public List getScenarios() {
		List scenarioList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from scenario_info order by _id", null);
		while (cursor.moveToNext()) {
			Scene scene = new Scene();
			scene.scenarioId = cursor.getInt(1);
			scene.name = cursor.getString(2);
			scene.ieeeId = cursor.getString(3);
			scene.epId = cursor.getString(4);
			scene.isLinkage = cursor.getInt(5);
			scene.isSecurity = cursor.getInt(6);
			scene.imgId = cursor.getInt(7);
			scene.bgId = cursor.getInt(8);
			scene.state = cursor.getInt(9);			
			scenarioList.add(scene);
		}
		cursor.close();
		return scenarioList;
	}
	
	public List getEnabledScenarios(){
		List scenarioList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Keeps every scenario with is_linkage 0, and linkage scenarios only when their state is
		// 2. For example, a linkage scenario in state 1 is left out.
		Cursor cursor = db.rawQuery("select * from scenario_info where ((is_linkage=0) or ((is_linkage=1) and (state=2))) order by scenario_id", null);
		while (cursor.moveToNext()) {
			Scene scene = new Scene();
			scene.scenarioId = cursor.getInt(1);
			scene.name = cursor.getString(2);
			scene.ieeeId = cursor.getString(3);
			scene.epId = cursor.getString(4);
			scene.isLinkage = cursor.getInt(5);
			scene.isSecurity = cursor.getInt(6);
			scene.imgId = cursor.getInt(7);
			scene.bgId = cursor.getInt(8);
			scene.state = cursor.getInt(9);
			scenarioList.add(scene);
		}
		cursor.close();
		return scenarioList;
	}
	
	public List getScenariosExcept(int id){
		List scenarioList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Applies the same filter as getEnabledScenarios and also drops the scenario with the
		// given id.
		Cursor cursor = db.rawQuery("select * from scenario_info where scenario_id != " + id + 
				" and ((is_linkage=0) or ((is_linkage=1) and (state=2))) order by scenario_id", null);
		while (cursor.moveToNext()) {
			Scene scene = new Scene();
			scene.scenarioId = cursor.getInt(1);
			scene.name = cursor.getString(2);
			scene.ieeeId = cursor.getString(3);
			scene.epId = cursor.getString(4);
			scene.isLinkage = cursor.getInt(5);
			scene.isSecurity = cursor.getInt(6);
			scene.imgId = cursor.getInt(7);
			scene.bgId = cursor.getInt(8);
			scene.state = cursor.getInt(9);
			scenarioList.add(scene);
		}
		cursor.close();
		return scenarioList;
	}
	
	public void insertScenario(Scene scene) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.beginTransaction();
		try {
		   // The caller supplies scenarioId, for example from nextScenarioId.
		   db.execSQL("insert into scenario_info(scenario_id,scenario_name,ieee_id,ep_id,is_linkage,is_security,img_id,bg_id,state) values (?,?,?,?,?,?,?,?,?)",   
		      new Object[] { scene.scenarioId, scene.name, scene.ieeeId, scene.epId, scene.isLinkage, scene.isSecurity, scene.imgId, scene.bgId, scene.state});  
		   db.setTransactionSuccessful();  
		} finally {  
		    db.endTransaction();
		}
	}
	
	public void insertScenarios(List scenes) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.beginTransaction();
		try {  
			for(int i=0; i<scenes.size(); i++) {  
				Scene scene = (Scene)scenes.get(i);
			    db.execSQL("insert into scenario_info(scenario_id,scenario_name,ieee_id,ep_id,is_linkage,is_security,img_id,bg_id,state) values (?,?,?,?,?,?,?,?,?)",   
			      new Object[] { scene.scenarioId, scene.name, scene.ieeeId, scene.epId, scene.isLinkage, scene.isSecurity, scene.imgId, scene.bgId, scene.state});  
			}
			db.setTransactionSuccessful();  
		} finally {  
		    db.endTransaction();
		}
	}
	
	/**
	 * Deletes the scenario together with its action rows before inserting the new row. Actions
	 * must therefore be written after this call; writing them before it would lose them.
	 */
	public void saveScenario(Scene scene) {
		deleteScenarioAndActions(scene.scenarioId);
		insertScenario(scene);
	}
	
	public void deleteScenario(String ieeeId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deletes scenarios triggered by any endpoint of this device. The second statement deletes
		// action rows that target the device, which can belong to other scenarios.
		db.execSQL("delete from scenario_info where ieee_id=?", new Object[] { ieeeId });
		db.execSQL("delete from scenario_action_info where ieee_id=?", new Object[] { ieeeId });
	}
	
	public void updateScenario(Scene scene) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		// Keyed by scenario_id, so every other column, including the trigger endpoint, can change.
		db.execSQL("update scenario_info set scenario_name=?,ieee_id=?,ep_id=?,is_linkage=?,is_security=?,img_id=?,bg_id=?,state=? where scenario_id=?",   
				new Object[] { scene.name, scene.ieeeId, scene.epId, scene.isLinkage, scene.isSecurity, scene.imgId, scene.bgId, scene.state, scene.scenarioId}); 
	}
	
	public void clearScenarios() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Leaves scenario_action_info intact; clearScenarioActions empties that table.
		db.execSQL("delete from scenario_info");
	}
	
	public void insertDoorScene(Pair doorScene) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.beginTransaction();
		try {
		   // Pair maps ieeeId to ieee_id, epId to ep_id, securityScene to security_scene and
		   // unSecurityScene to un_security_scene.
		   db.execSQL("insert into door_scene_info (ieee_id,ep_id,security_scene,un_security_scene) values (?,?,?,?)",   
		      new Object[] { doorScene.ieeeId, doorScene.epId, doorScene.securityScene, doorScene.unSecurityScene});  
		   db.setTransactionSuccessful();  
		} finally {  
		    db.endTransaction();
		}
	}
	
	/**
	 * Inserts all door scenes in one transaction. A failure rolls back the whole batch.
	 */
	public void insertDoorScenes(List doorScenes) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.beginTransaction();
		try {  
			for(int i=0; i<doorScenes.size(); i++) {  
				Pair doorScene = (Pair)doorScenes.get(i);
			    db.execSQL("insert into door_scene_info (ieee_id,ep_id,security_scene,un_security_scene) values (?,?,?,?)",   
			      new Object[] { doorScene.ieeeId, doorScene.epId, doorScene.securityScene, doorScene.unSecurityScene});  
			}
			db.setTransactionSuccessful();  
		} finally {  
		    db.endTransaction();
		}
	}
	
	public void updateDoorScene(Pair doorScene) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.execSQL("update door_scene_info set security_scene=? ,un_security_scene=? where ieee_id=? and ep_id=? ",   
				new Object[] { doorScene.securityScene, doorScene.unSecurityScene, doorScene.ieeeId, doorScene.epId }); 
	}
	
	/**
	 * Acts as an upsert keyed on ieee_id and ep_id. A null or empty key takes the insert branch.
	 */
	public void saveDoorScene(Pair doorScene) {
		if(doorSceneExists(doorScene.ieeeId, doorScene.epId))
			updateDoorScene(doorScene);
		else 
			insertDoorScene(doorScene);
	}
	
	public void clearDoorScenes() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from door_scene_info");
	}
	
	public List getDoorScenes() {
		List doorSceneList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from door_scene_info", null);
		while (cursor.moveToNext()) {
			Pair doorScene = new Pair();
			doorScene.ieeeId = cursor.getString(1);
			doorScene.epId = cursor.getString(2);
			doorScene.securityScene = cursor.getInt(3);
			doorScene.unSecurityScene = cursor.getInt(4);
			doorSceneList.add(doorScene);
		}
		cursor.close();
		return doorSceneList;
	}
	
	/**
	 * Null or empty input returns false. Otherwise the result is true when any action targets the
	 * device.
	 */
	public boolean hasScenarioActions(String ieeeId) {
		if(ieeeId == null || ieeeId.equals("")) {
			return false;
		}
		
		boolean exists = true;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from scenario_action_info where ieee_id = ?", new String[] { ieeeId });  
		
		cursor.moveToFirst();
		int cn = cursor.getInt(0);
		cursor.close();
		if (cn == 0) {  
			exists = false; 
	    }
		return exists;
	}
	
	public List getScenarioActions(int scenarioId) {
		List actions = new ArrayList();
		// An id of 0 returns an empty list without a query.
		if(scenarioId == 0) {
			return actions;
		}
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Grouping on ieee_id and ep_id keeps one action per target endpoint. The actions are then
		// ordered by their stored sequence number.
		Cursor cursor = db.rawQuery("select * from scenario_action_info where scenario_id=" + scenarioId + " group by ieee_id,ep_id order by action_seq_id", null);
		while (cursor.moveToNext()) {
			SceneAction action = new SceneAction();
			action.scenarioId = cursor.getInt(1);
			action.actionSeqId = cursor.getInt(2);
			action.ieeeId = cursor.getString(3);
			action.epId = cursor.getString(4);
			action.state = cursor.getInt(5);
			action.monitor = cursor.getInt(6);
			actions.add(action);
		}
		cursor.close();
		return actions;
	}
	
	public void insertScenarioActions(List actions) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		db.beginTransaction();
		try {  
			for(int i=0; i<actions.size(); i++) {  
				SceneAction action = (SceneAction)actions.get(i);
				// non-sensor devices are stored with monitor 255
				if(!DeviceDialogs.isSensorType(getDevice(action.ieeeId, action.epId).deviceTypeId))
					action.monitor = 255;
			    // action_seq_id is written as position plus one, for example 1, 2 and 3 for a list
			    // of three. The stored order follows the list, and any actionSeqId already set on
			    // the objects is ignored.
			    db.execSQL("insert into scenario_action_info(scenario_id,action_seq_id,ieee_id,ep_id,state,monitor) values (?,?,?,?,?,?)",   
			      new Object[] { action.scenarioId, i + 1, action.ieeeId, action.epId, action.state, action.monitor });  
			}
			db.setTransactionSuccessful();  
		} finally {  
		    db.endTransaction();
		}
	}
	
	/**
	 * The delete commits before the insert transaction starts, so a failed insert leaves the
	 * scenario without actions. Rows are written with each action's own scenarioId.
	 */
	public void replaceScenarioActions(List actions, int scenarioId) {
		deleteScenarioActionsById(scenarioId);
		insertScenarioActions(actions);
	}
	
	/**
	 * Checks hasScenarioActions first, so null, empty or unknown ids return without a delete.
	 */
	public void deleteScenarioActions(String ieeeId) {
		if(!hasScenarioActions(ieeeId))
			return;
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from scenario_action_info where ieee_id = ?", new Object[] { ieeeId });
	}
	
	public void deleteScenarioActionsById(int scenarioId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from scenario_action_info where scenario_id=?", new Object[] { scenarioId });
	}
	
	public void clearScenarioActions() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from scenario_action_info ");
	}
	
	/**
	 * Deletes the scenario row first, then its actions. Each statement commits on its own.
	 */
	public void deleteScenarioAndActions(int scenarioId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String deleteScenario = "delete from scenario_info where scenario_id = " + scenarioId;
		String deleteActions = "delete from scenario_action_info where scenario_id = " + scenarioId;
		db.execSQL(deleteScenario);
		db.execSQL(deleteActions);
	}
	
	/**
	 * Writes status only for endpoints present in device_info, and the result reports whether a
	 * write happened. Missing JSON keys throw before any database change.
	 */
	public boolean saveOnlineStatus(JSONObject data) throws JSONException {
		boolean needRefresh = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String ieeeId = data.getString("ieee_id");
		String epId = data.getString("ep_id");
		int online = data.getInt("online");
		int signal = data.getInt("signal");
		
		if(deviceExists(ieeeId, epId)) {
			if(hasDeviceStatus(ieeeId, epId)) {
				// Matches on ieee_id alone, so every status row of the device, all its endpoints,
				// gets the new online and signal values.
				db.execSQL("update device_status_info set online=?,signal=? where ieee_id=?", new Object[] { online, signal, ieeeId });
			} else {
				// The first status row for an endpoint starts with state 0 and battery 0. Its
				// monitor is 0 for sensor types and 255 for others.
				int monitor;
				if(DeviceDialogs.isSensorType(getDevice(ieeeId, epId).deviceTypeId))
					monitor = 0;
				else
					monitor = 255;
				db.execSQL("insert into device_status_info(ieee_id, ep_id, state, online, battery, signal, monitor) values (?,?,?,?,?,?,?)",   
					      new Object[] { ieeeId, epId, 0, online, 0, signal, monitor });
			}
			needRefresh = true;
		}
		return needRefresh; 
	}
	
	public boolean saveOfflineStatus(JSONObject data) throws JSONException {
		boolean needRefresh = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String ieeeId = data.getString("ieee_id");
		String epId = data.getString("ep_id");
		
		if(deviceExists(ieeeId, epId)) {
			if(hasDeviceStatus(ieeeId, epId)) {
				// Marks every endpoint of the device with online -1, matched on ieee_id alone.
				db.execSQL("update device_status_info set online=? where ieee_id=?", new Object[] { -1, ieeeId });
			} else {
				int monitor;
				if(DeviceDialogs.isSensorType(getDevice(ieeeId, epId).deviceTypeId))
					monitor = 0;
				else
					monitor = 255;
				// A new row is stored offline with state, battery and signal all 0.
				db.execSQL("insert into device_status_info(ieee_id, ep_id, state, online, battery, signal, monitor) values (?,?,?,?,?,?,?)",   
					      new Object[] { ieeeId, epId, 0, -1, 0, 0, monitor });
			}
			needRefresh = true;
		}
		return needRefresh;
	}
	
	public boolean saveDeviceStatus(JSONObject data) throws JSONException {
		boolean needRefresh = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String ieeeId = data.getString("ieee_id");
		String epId = data.getString("ep_id");
		int state = data.getInt("state");
		int signal = data.getInt("signal");
		
		if(deviceExists(ieeeId, epId)) {
			DeviceInfo device = getDevice(ieeeId, epId);
			int monitor = 0;
			// A monitor value in the message wins. Any exception while reading it, such as a
			// missing key, falls back to 0 for sensors and 255 otherwise.
			try {
				monitor = data.getInt("monitor");
			} catch(Exception ex) {
				if(DeviceDialogs.isSensorType(device.deviceTypeId))
					monitor = 0;
				else
					monitor = 255;
			}
			
			if(hasDeviceStatus(ieeeId, epId)) {
				// Unlike the online and offline updates, this one matches ieee_id and ep_id
				// together, so only this endpoint changes.
				db.execSQL("update device_status_info set state=?,signal=?,monitor=? where ieee_id=? and ep_id=?", new Object[] { state, signal, monitor, ieeeId, epId });
			} else {
				// A new row is stored online (1) with battery 0.
				db.execSQL("insert into device_status_info(ieee_id, ep_id, state, online, battery, signal, monitor) values (?,?,?,?,?,?,?)",   
					      new Object[] { ieeeId, epId, state, 1, 0, signal, monitor });
			}
			needRefresh = true;
		}
		return needRefresh;
	}
	
	/**
	 * Returns false only when the endpoint is not in device_info. Otherwise it updates the monitor
	 * or inserts a row with online 1 and the other fields 0.
	 */
	public boolean saveMonitor(JSONObject data) throws JSONException {
		boolean exists = true;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String ieeeId = data.getString("ieee_id");
		String epId = data.getString("ep_id");
		int monitor = data.getInt("monitor");
		
		if(deviceExists(ieeeId, epId)) {
			if(hasDeviceStatus(ieeeId, epId)) {
				db.execSQL("update device_status_info set monitor=? where ieee_id=? and ep_id=?", new Object[] { monitor, ieeeId, epId });
			} else {
				db.execSQL("insert into device_status_info(ieee_id, ep_id, state, online, battery, signal, monitor) values (?,?,?,?,?,?,?)",   
					      new Object[] { ieeeId, epId, 0, 1, 0, 0, monitor });
			}
		} else {
			exists = false;
		}
		return exists;
	}
	
	/**
	 * Has no key guard. The result is true when at least one status row has the key.
	 */
	public boolean hasDeviceStatus(String ieeeId, String epId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String command = "select count(*) from device_status_info where ieee_id=? and ep_id=?";
		Cursor cursor = db.rawQuery(command, new String[] { ieeeId, epId });
		cursor.moveToFirst();
		int cn = cursor.getInt(0);
		cursor.close();
		return cn != 0;
	}
	
	/**
	 * Resets only state to 0; online, signal and monitor keep their values. The result is false
	 * when the endpoint has no status row.
	 */
	public boolean resetDeviceState(String ieeeId, String epId) {
		boolean exists = true;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(hasDeviceStatus(ieeeId, epId)) {
			db.execSQL("update device_status_info set state=? where ieee_id=? and ep_id=?", new Object[] { 0, ieeeId, epId });
		} else {
			exists = false;
		}
		return exists;
	}
	
	public void clearDeviceStatus() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Empties device_status_info. The next status message recreates each row through the
		// insert branches above.
		db.execSQL("delete from device_status_info ");
	}
	
	/**
	 * Returns the 1101 rows, the same type that hasLightDevices counts.
	 */
	public List getLightDevices(){
		List lightsList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String command = "select * from device_info where device_type_id=1101"; 
		Cursor cursor = db.rawQuery(command, null);
		
		while (cursor.moveToNext()) {
			DeviceInfo device = new DeviceInfo();
			device.name = cursor.getString(1);
			device.desc = cursor.getString(2);
			device.roomId = cursor.getInt(3);
			device.deviceTypeId = cursor.getInt(4);
			device.ieeeId = cursor.getString(5);
			device.serialNo = cursor.getString(6);
			device.sAddr = cursor.getString(7);
			device.epId = cursor.getString(8);
			device.inCluster = cursor.getString(9);
			device.outCluster = cursor.getString(10);
			lightsList.add(device);
		}
		cursor.close();			
		return lightsList;
	}
	
	/**
	 * Returns every row with type 1001, using the same column mapping as getDevice.
	 */
	public List getSwitchDevices(){
		List switchList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String command = "select * from device_info where device_type_id=1001"; 
		Cursor cursor = db.rawQuery(command, null);
		
		while (cursor.moveToNext()) {
			DeviceInfo device = new DeviceInfo();
			device.name = cursor.getString(1);
			device.desc = cursor.getString(2);
			device.roomId = cursor.getInt(3);
			device.deviceTypeId = cursor.getInt(4);
			device.ieeeId = cursor.getString(5);
			device.serialNo = cursor.getString(6);
			device.sAddr = cursor.getString(7);
			device.epId = cursor.getString(8);
			device.inCluster = cursor.getString(9);
			device.outCluster = cursor.getString(10);
			switchList.add(device);
		}
		cursor.close();			
		return switchList;
	}
	
	/**
	 * Rows come back in _id order. Columns 1 to 3 map to id, name and state.
	 */
	public List getTimers() {
		List timerList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from timer_info order by _id", null);
		while (cursor.moveToNext()) {
			TimerInfo timer = new TimerInfo();
			timer.timerId = cursor.getInt(1);
			timer.name = cursor.getString(2);
			timer.state = cursor.getInt(3);	
			timerList.add(timer);
		}
		cursor.close();
		return timerList;
	}
	
	/**
	 * An unknown id gives an empty list. week is read as a String, as insertTimerActions stores
	 * it.
	 */
	public List getTimerActions(int timerId) {
		List actions = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String command = "select * from timer_action_info where timer_id=" + timerId;
		Cursor cursor = db.rawQuery(command, null);
		
		while (cursor.moveToNext()) {
			TimerAction action = new TimerAction();
			action.timerId = cursor.getInt(1);
			action.scenarioId = cursor.getInt(2);
			action.hour = cursor.getInt(3);
			action.minute = cursor.getInt(4);
			action.week = cursor.getString(5);	
			actions.add(action);
		}
		cursor.close();
		return actions;
	}
	
	public void clearTimerActions() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from timer_action_info");
	}
	
	public void clearTimers() { 
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from timer_info ");
	}
	
	public void deleteDoorUsersByDevice(String ieeeId, String epId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Keeps the device's users with id 5 or lower and deletes only those above 5.
		db.execSQL("delete from door_user_info where ieee_id=? and ep_id=? and user_id>5", new Object[] { ieeeId, epId });
	}
	
	/**
	 * Returns true when at least one 1101 row exists.
	 */
	public boolean hasLightDevices() {
		boolean exists = true;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String command = "select count(*) from device_info where device_type_id = 1101"; 
		Cursor cursor = db.rawQuery(command, null);  
		
		cursor.moveToFirst();
		int cn = cursor.getInt(0);
		cursor.close();
		if (cn == 0) {  
			exists = false; 
	    }
		return exists;
	}
}
