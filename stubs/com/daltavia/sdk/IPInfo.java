// Stand-in for the camera SDK's IPInfo: the camera's network address (FosSdkJNI.GetIpInfo).
package com.daltavia.sdk;

public class IPInfo {
    public String ip;
}
