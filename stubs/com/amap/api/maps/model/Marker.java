/*
 * Plain stand-in for the AMap maps SDK's Marker (the SDK is not served here): a marker on the
 * stand-in map, which draws nothing, so its info window shows nothing either.
 */
package com.amap.api.maps.model;

public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void showInfoWindow() {
    }
}
