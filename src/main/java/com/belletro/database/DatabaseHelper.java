/*
 * Creates and migrates the app's local SQLite database. The constructor names the file and schema
 * version, onCreate runs every table's create string on a fresh install, and onUpgrade steps one
 * version at a time from the installed version to the target. Table names live in fields that the
 * SQL strings are built from, so the create and migration strings must stay in step with each
 * other. Several migrations rebuild a table by renaming it to a _temp_ copy, creating the new
 * shape, copying rows across and dropping the copy. tableExists lets later steps add a table only
 * when it is absent.
 */
package com.belletro.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Each name feeds both the SQL strings below and the tableExists checks, so renaming one here
	 * changes every statement that uses it.
	 */
	private String deviceTable = "device_info";
	private String deviceStatusTable = "device_status_info";
	private String deviceTypeTable = "device_type_info";
	private String roomTable = "room_info";
	private String scenarioActionTable = "scenario_action_info";
	private String scenarioTable = "scenario_info";
	private String timerActionTable = "timer_action_info";
	private String timerTable = "timer_info";
	private String foscamTable = "foscam_info";
	private String alarmTable = "alarm_info";
	private String cityTable = "city_info";
	private String systemTable = "system_info";
	private String operationTable = "operation_info";
	private String doorUserTable = "door_user_info";
	private String doorSceneTable ="door_scene_info";
	private String lineSwitchTable ="line_switch_info";
	
	/**
	 * SQLite maps the declared type char to TEXT affinity and integer to INTEGER, and
	 * AUTOINCREMENT keeps _id values from being reused after deletes.
	 */
	private String createDeviceSql = "create table " + deviceTable + "(_id INTEGER PRIMARY KEY AUTOINCREMENT , "
			+ "device_name char, device_desc char, room_id integer, device_type_id integer, ieee_id char, serial_no char, s_addr char, ep_id char,"
			+ "in_cluster char, out_cluster char )";
	private String createDeviceStatusSql = "create table  " + deviceStatusTable + "(_id INTEGER PRIMARY KEY AUTOINCREMENT , "
			+ "ieee_id char,ep_id char , state integer, online integer, battery integer, signal integer ,monitor integer)";
	private String createDeviceTypeSql = "create table  " + deviceTypeTable + "(_id INTEGER PRIMARY KEY AUTOINCREMENT , "
			+ "device_type_id integer,device_type_name char, device_type_cnname char, device_type_desc char)";
	private String createRoomSql = "create table  " + roomTable + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,room_id integer ,"
			+ "room_name char,img_id integer,bg_id integer)";
	private String createScenarioActionSql = "create table  " + scenarioActionTable + "(_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ "scenario_id integer ,action_seq_id integer ,ieee_id char,ep_id char,state integer ,monitor integer)";
	private String createScenarioSql = "create table  " + scenarioTable + "(_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ "scenario_id integer,scenario_name char,ieee_id char,ep_id char,is_linkage integer,is_security integer,img_id integer,bg_id integer,state integer)";
	private String createTimerActionSql = "create table " + timerActionTable + "(_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ "timer_id integer ,scenario_id integer,hour integer,min integer,week char)";
	private String createTimerSql = "create table " + timerTable + "(_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ "timer_id integer ,timer_name char,state integer )";
	/**
	 * file_timestamp is declared long, which SQLite gives NUMERIC affinity, so whole-number values
	 * are stored as integers.
	 */
	private String createSystemSql = "create table  " + systemTable + "(_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ "home_name char,username char,gateway_sn char,gateway_ieee char,gateway_mac char,server_name char,"
			+ "server_port char,file_time char,file_timestamp long)";
	private String createOperationSql = "create table  " + operationTable + "(_id INTEGER PRIMARY KEY AUTOINCREMENT , "
			+ "ieee_id char ,ep_id char, action integer ,state integer)";
	private String createFoscamSql = "create table " + foscamTable + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,dev_type integer,"
			+ "dev_name char,ip char,stream_type char,web_port integer,media_port integer,uid char,mac char,username char,"
			+ "password char,is_mirror integer,is_flip integer,connect_type integer)";
	private String createCitySql = "create table " + cityTable + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+ "area_id char,name_en char,name_cn char,district_en char,district_cn char,prov_en char,prov_cn char,nation_en char,nation_cn char)";
	private String createDoorUserSql = "create table " + doorUserTable + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ieee_id char ,ep_id char,"
			+ "user_id integer,user_name char)";
	/**
	 * This is the current nine-column alarm shape, ending in lock_user, and the version-3 step
	 * reuses it to rebuild the table.
	 */
	private String createAlarmSql = "create table " + alarmTable + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ieee_id char ,ep_id char,"
			+ "is_look integer,timestamp long,alarmtype integer,device_name char,room_name char,lock_user char)";
	private String createDoorSceneSql = "create table " + doorSceneTable + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ieee_id char ,ep_id char,"
			+ "security_scene integer,un_security_scene integer)";
	private String createLineSwitchSql = "create table " + lineSwitchTable + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ieee_id char ,ep_id char,"
			+ "light_ieee_id char ,light_ep_id char)";
	
	/**
	 * The rename and the drop bracket every alarm rebuild, and the rename fails if
	 * _temp_alarm_info already exists.
	 */
	private String renameAlarmSql = "alter table " + alarmTable + " rename to _temp_alarm_info";
	private String dropTempAlarmSql = "drop table _temp_alarm_info";
	/**
	 * Eight-column alarm shape without lock_user, used only by the version-2 step.
	 */
	private String recreateAlarmSql = "create table " + alarmTable + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,ieee_id char ,ep_id char,"
			+ "is_look integer,timestamp long,alarmtype integer,device_name char,room_name char)";
	/**
	 * With no column list, values match by position, so six old columns plus the two empty strings
	 * fill the eight columns of recreateAlarmSql, with device_name and room_name set to ''.
	 */
	private String copyAlarmSql = "insert into " + alarmTable + " select *,'',''" + "from _temp_alarm_info";
	/**
	 * Eight old columns plus one empty string fill the nine current columns, so lock_user starts
	 * as '' for existing rows.
	 */
	private String copyAlarmLegacySql = "insert into " + alarmTable + " select *,''" + "from _temp_alarm_info";
	private String renameFoscamSql = "alter table " + foscamTable + " rename to _temp_foscam_info";
	private String dropTempFoscamSql = "drop table _temp_foscam_info";
	/**
	 * Thirteen old columns plus one empty string fill the fourteen foscam columns, so connect_type
	 * starts as '' for copied rows.
	 */
	private String copyFoscamSql = "insert into " + foscamTable + " select *,''" + "from _temp_foscam_info";
	private String renameScenarioSql = "alter table " + scenarioTable + " rename to _temp_scenario_info";
	private String dropTempScenarioSql = "drop table _temp_scenario_info";
	/**
	 * The explicit column list copies exactly the ten columns the new scenario table has, so any
	 * other columns in the old table are dropped.
	 */
	private String copyScenarioSql = "insert into " + scenarioTable+ " select _id,scenario_id,scenario_name,ieee_id,ep_id,is_linkage,"
			+ "is_security,img_id,bg_id,state from _temp_scenario_info";
	public DatabaseHelper(Context context) {
		// Raising this version number makes SQLiteOpenHelper call onUpgrade with the installed
		// version on the next open.
		super(context, "infos.db", null, 7);
	}
	/**
	 * Counts sqlite_master rows of type table with this name and returns true for any count above
	 * zero. The cursor is closed on both return paths.
	 */
	public boolean tableExists(SQLiteDatabase db, String tableName) {
	    Cursor cursor = db.rawQuery("select count(*) from sqlite_master where type ='table' and name =?;",
	            new String[]{String.valueOf(tableName)});
	    if (cursor.moveToNext()) {
	        int count = cursor.getInt(0);
	        if (count > 0) {
	            cursor.close();
	            return true;
	        }
	    }
	    cursor.close();
	    return false;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createDeviceSql);
		db.execSQL(createDeviceStatusSql);
		db.execSQL(createDeviceTypeSql);
		db.execSQL(createRoomSql);
		db.execSQL(createScenarioActionSql);
		db.execSQL(createScenarioSql);
		db.execSQL(createTimerActionSql);
		db.execSQL(createTimerSql);
		db.execSQL(createSystemSql);
		db.execSQL(createFoscamSql);
		db.execSQL(createCitySql);
		db.execSQL(createAlarmSql);
		db.execSQL(createOperationSql);
		db.execSQL(createDoorUserSql);
		db.execSQL(createDoorSceneSql);
		db.execSQL(createLineSwitchSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// upgradeTo starts at oldVersion + 1 and rises by one each pass. For example, upgrading
		// from 5 to 7 runs case 6 (upgradeTo 6) and then case 7, then stops at the check below.
		for (int version = 0; version < newVersion; version++) {
			// Apply each version's migration in turn until the new version is reached
			int upgradeTo =oldVersion+1+version;
			switch (upgradeTo) {

			// Rebuilds the alarm table into the eight-column shape, carrying rows over by
			// position.
			case 2:
				db.execSQL(renameAlarmSql);
				db.execSQL(recreateAlarmSql);
				db.execSQL(copyAlarmSql);
				db.execSQL(dropTempAlarmSql);
				break;
			// Rebuilds the alarm table again to add lock_user as the ninth column.
			case 3:
				db.execSQL(renameAlarmSql);
				db.execSQL(createAlarmSql);
				db.execSQL(copyAlarmLegacySql);
				db.execSQL(dropTempAlarmSql);
				break;
			// Rebuilds the foscam table to add connect_type as its fourteenth column.
			case 4:
				db.execSQL(renameFoscamSql);
				db.execSQL(createFoscamSql);
				db.execSQL(copyFoscamSql);
				db.execSQL(dropTempFoscamSql);
			// Rebuilds the scenario table and keeps only its ten listed columns.
			case 5:
				db.execSQL(renameScenarioSql);
				db.execSQL(createScenarioSql);
				db.execSQL(copyScenarioSql);
				db.execSQL(dropTempScenarioSql);
				break;
			case 6:
			// Thanks to the guard, this step does not fail with a table-exists error when
			// door_scene_info is already present.
			if (!tableExists(db, doorSceneTable)) {
               db.execSQL(createDoorSceneSql);
           }
				break;
			case 7:
			// Same existence guard as above, for the line switch table.
			if (!tableExists(db, lineSwitchTable)) {
               db.execSQL(createLineSwitchSql);
           }
				break;
			default:
				break;
			}
			
			// Leaves the loop once the target version's step has run, so cases above newVersion
			// are never reached.
			if(upgradeTo == newVersion){
				break;
			}
		}
		
	}
}
