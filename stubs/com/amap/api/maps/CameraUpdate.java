/*
 * Stand-in for the AMap maps SDK's CameraUpdate (the SDK is not served here): where to move the
 * map's camera.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
