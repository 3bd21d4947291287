/*
 * Plain stand-in for the AMap location SDK's AMapLocationClient (the SDK is not served here): there
 * is no fix, so starting it reports nothing to the listener.
 */
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
    }

    public void startLocation() {
    }

    public void stopLocation() {
    }

    public void onDestroy() {
    }
}
