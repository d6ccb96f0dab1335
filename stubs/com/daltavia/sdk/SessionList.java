// Stand-in for the camera SDK's SessionList: the users logged in to the camera and their
// addresses (FosSdkJNI.GetSessionList).
package com.daltavia.sdk;

public class SessionList {
    public int usrCnt;
    public String[] usrName;
    public String[] sessionIP;
}
