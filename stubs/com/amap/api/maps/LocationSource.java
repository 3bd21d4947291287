/*
 * Stand-in for the AMap maps SDK's LocationSource (the SDK is not served here): what feeds the
 * map's location layer.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {

        void onLocationChanged(Location location);
    }
}
