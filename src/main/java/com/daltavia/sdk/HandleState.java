package com.daltavia.sdk;

/**
 * 通道状态
 */
public class HandleState {
    // 初始化状态
    public static final int FOS_HANDLE_INIT = 0;
    // "连接中";
    public static final int FOS_HANDLE_CONNECTTING = 1;
    // "在线";
    public static final int FOS_HANDLE_ONLINE = 2;
    // "离线";
    public static final int FOS_HANDLE_OFFLINE = 3;
    // "在线密码错误";
    public static final int FOS_HANDLE_ONLINE_LOGINERR = 4;
    // "无效(节点直达有延迟，节点被删除时通道状态即时改为无效，不可再使用)";
    public static final int FOS_HANDLE_INVALIDE = 5;
    // "登出，不可使用";
    public static final int FOS_HANDLE_LOGOUT = 6;
}
