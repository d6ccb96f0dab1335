package com.belletro.data;

/**
 * Plain data holder for a device; state, timestamp and alarmType start at zero. Alarm records
 * (alarm_info rows) fill ieeeId, epId, isLook, timestamp (ms), alarmType, deviceName, roomName
 * and lockUser.
 */
public class Device{

	public String id;
	public String name;
	public String deviceName;
	public String lockUser;
	public String roomName;
	public int state = 0;
	public long timestamp = 0;
	public int alarmType = 0;
	public String ieeeId;
	public String epId;
	public int isLook;
}
