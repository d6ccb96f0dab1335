// Stand-in for the Baidu location SDK's BDLocation (location service, no served package):
// one located position as LocationClient reports it.
package com.baidu.location;

/**
 * Holds only the city, where the SDK's BDLocation also carries coordinates and more of the
 * address.
 */
public class BDLocation {
    private final String city;

    BDLocation(String city) {
        this.city = city;
    }

    /** The city name, or null when the client's option does not ask for the address. */
    public String getCity() {
        return city;
    }
}
