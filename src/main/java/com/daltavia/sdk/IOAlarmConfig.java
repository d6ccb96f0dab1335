package com.daltavia.sdk;

public class IOAlarmConfig {
    public int isEnable;
    /**
     * 0 means low level, 1 means high level.
     */
    public int alarmLevel;        //0 Low ,1 High
    /**
     * A bitmask. For example, 1|16 = 17.
     */
    public int linkage;
    /*光程: 1, 录象: 2, FTP抓拍: 4, EMAIL抓拍: 8, 告警联动: 16,
    dwLinkage是一组预定义值，可以自由组合，可增加*/
    public int snapInterval;    //抓拍间隔：单位0表示不抓拍，1为连续抓拍，
    public int triggerInterval;
    public int[] schedules;
// 定时布防//[7*4]

}
