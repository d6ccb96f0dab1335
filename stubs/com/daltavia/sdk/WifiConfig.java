// Stand-in for the camera SDK's WifiConfig: the Wi-Fi settings the camera holds
// (FosSdkJNI.GetWifiConfig).
package com.daltavia.sdk;

public class WifiConfig {
    public String ssid;
    public int encryptType;     // 0 none, 1 WEP, 2 and up WPA kinds
    public String psk;
    public int authMode;
    public int keyFormat;
    public int defaultKey;      // 1-based index of the WEP key in use
    public String key1;
    public String key2;
    public String key3;
    public String key4;
    public int key1Len;         // 64 or 128 (bits)
    public int key2Len;
    public int key3Len;
    public int key4Len;
}
