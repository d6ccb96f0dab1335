// Stand-in for the Baidu location SDK's BDLocationListener (location service, no served package).
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
