/*
 * Plain stand-in for the AMap maps SDK's AMap (the SDK is not served here): a map that renders
 * nothing; what the app adds to it or moves it to is not drawn.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {

    private final UiSettings uiSettings = new UiSettings();

    AMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setLocationSource(LocationSource source) {
    }

    /** The stand-in has no fix, so the location layer never shows a position. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void clear() {
    }

    public void addCircle(CircleOptions options) {
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options);
    }

    public void moveCamera(CameraUpdate update) {
    }
}
