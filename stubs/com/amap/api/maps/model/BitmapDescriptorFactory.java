/*
 * Stand-in for the AMap maps SDK's BitmapDescriptorFactory (the SDK is not served here).
 */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
