// Stand-in for the camera SDK's FosDiscovery_Node: one camera answering LAN discovery
// (FosSdkJNI.Discovery2 fills the caller's array with these).
package com.daltavia.sdk;

public class FosDiscovery_Node {
    public String name;     // device name
    public int type;        // device type
    public String ip;
    public String mac;
    public int mediaPort;
    public String uid;      // P2P id
    public int port;        // web port
}
