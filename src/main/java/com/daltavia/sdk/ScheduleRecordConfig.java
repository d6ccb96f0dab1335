package com.daltavia.sdk;

public class ScheduleRecordConfig    // 定时录像定义
{    // 0-关，1-开
    public int isEnable;
    //针对子码流
    public int isEnableAudio;
    public int spaceFullMode;

    public int recordLevel;        // 录像级别（由 REMOTE_COMPRESS_LEVEL定义）
    /**
     * Sized 72+32*4+8 = 208 entries.
     */
    public int[] schedules;        // 定时布防//[72+32*4+8]
}
