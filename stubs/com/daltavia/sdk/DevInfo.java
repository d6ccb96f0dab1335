// Stand-in for the camera SDK's DevInfo: product, name, MAC, clock and versions of the camera
// (FosSdkJNI.GetDevInfo).
package com.daltavia.sdk;

public class DevInfo {
    public String productName;
    public String devName;      // URL-encoded (GBK) as the camera stores it
    public String mac;
    public int year;
    public int mon;
    public int day;
    public int hour;
    public int min;
    public int sec;
    public String hardwareVer;
    public String firmwareVer;
}
