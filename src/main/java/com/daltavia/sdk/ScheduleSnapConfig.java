/*
 * Holds a scheduled-snapshot setting: an on/off int, weekly schedule words and a snap interval.
 */
package com.daltavia.sdk;

// 定时抓拍配置
public class ScheduleSnapConfig {
    public int isEnable;

    // schedule[7][4], 描述每天的四个定时时间段，7表示周日~周六的顺序排列，4表示时间段，采用每32bit作为一天的4个时间段
    public int[] schedule;

    public int snapInterval; // 抓拍间隔：0表示不抓拍，1为连续抓拍，其他值表示抓拍间隔
}
