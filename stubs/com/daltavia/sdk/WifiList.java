// Stand-in for the camera SDK's WifiList: one page of the networks the camera sees
// (FosSdkJNI.GetWifiList). Each ap entry is "ssid+bssid+quality+encrypted+encryptType".
package com.daltavia.sdk;

public class WifiList {
    public int totalCnt;        // networks found by the last scan
    public int curCnt;          // entries of ap filled by this page
    public String[] ap = new String[10];
}
