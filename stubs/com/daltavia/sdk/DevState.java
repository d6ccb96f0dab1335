// Stand-in for the camera SDK's DevState: the camera's running state (FosSdkJNI.GetDevState).
package com.daltavia.sdk;

public class DevState {
    public int record;              // 1 while the camera records to its SD card
    public int sdState;             // 1 while an SD card is in
    public String sdFreeSpace;
    public String sdTotalSpace;
    public int ntpState;            // 1 when the clock was set from the NTP server
    public int ddnsState;           // 1 when DDNS is enabled
    public int upnpState;           // 1 when UPnP is enabled
    public int isWiiConnected;      // 1 when joined to the configured Wi-Fi network
    public String wifiConnectedAP;  // SSID joined
    public int infraLedState;       // 1 while the infrared LEDs are lit
}
