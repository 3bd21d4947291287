/*
 * Stand-in for the AMap maps SDK's BitmapDescriptor (the SDK is not served here): an icon for a
 * marker, by drawable resource id.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
