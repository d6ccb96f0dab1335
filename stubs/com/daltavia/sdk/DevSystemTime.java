// Stand-in for the camera SDK's DevSystemTime: the camera's clock and time settings
// (FosSdkJNI.GetSystemTime / SetSystemTime).
package com.daltavia.sdk;

public class DevSystemTime {
    public int timeSource;      // 0 NTP server, 1 set by hand
    public String ntpServer;
    public int dateFormat;      // 0 y-m-d, 1 d-m-y, 2 m-d-y
    public int timeFormat;      // 0 12-hour, 1 24-hour
    public int timeZone;        // seconds west of UTC
    public int isDst;           // 1 when daylight saving time applies
    public int dst;             // daylight saving offset in minutes
    public int year;
    public int mon;
    public int day;
    public int hour;
    public int minute;
    public int sec;
}
