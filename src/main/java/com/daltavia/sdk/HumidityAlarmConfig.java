package com.daltavia.sdk;

// 湿度报警
public class HumidityAlarmConfig {
    /**
     * Only 0 and 1 are defined.
     */
    public int isEnable;    // 0:关，1: 开
    public int topLimit;    // 湿度上限
    public int lowerLimit;    // 湿度下限

    /**
     * A bitmask. For example, 2|4 = 6 means record plus FTP snapshot.
     */
    public int linkage;
// 光程: 1, 录象: 2, FTP抓拍: 4, EMAIL抓拍: 8, 告警联动 : 16,
// dwLinkage是一组预定义值，可以自由组合，可增加
    public int[] schedule;        // 定时布防//[7*4]

    /**
     * No unit is given here.
     */
    public int snapInterval;// 抓拍间隔：
    public int triggerInterval;        // 报警间隔

}
