package com.daltavia.sdk;

// 温度报警
public class TempAlarmConfig {
    /**
     * Only 0 and 1 are defined.
     */
    public int isEnable;    // 0:关，1: 开
    public int topLimit;    // 温度上限
    public int lowerLimit;    // 温度下限

    // 联动方式
    public int linkage;
// 光程: 1, 录象: 2, FTP抓拍: 4, EMAIL抓拍: 8, 告警联动 : 16,
// dwLinkage是一组预定义值，可以自由组合，可增加
    public int[] schedule;        // 定时布防//[7*4]

    /**
     * 0 means off, 1 means continuous, and other values set the interval.
     */
    public int snapInterval;// 抓拍间隔： 0表示不抓拍，1为连续抓拍，其他值表示抓拍间隔
    public int triggerInterval;        // 报警间隔
}
