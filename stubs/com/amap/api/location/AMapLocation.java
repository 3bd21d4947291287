/*
 * Plain stand-in for the AMap location SDK's AMapLocation (the SDK is not served here): a fix as
 * the app reads it, an android.location.Location like the SDK's own. The stand-in client never
 * produces one.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String cityCode;
    private String city;
    private String district;
    private String address;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
