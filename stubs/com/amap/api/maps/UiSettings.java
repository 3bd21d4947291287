/*
 * Plain stand-in for the AMap maps SDK's UiSettings (the SDK is not served here): the stand-in map
 * draws no controls.
 */
package com.amap.api.maps;

public class UiSettings {

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }
}
