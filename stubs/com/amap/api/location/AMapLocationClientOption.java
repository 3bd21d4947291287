/*
 * Plain stand-in for the AMap location SDK's AMapLocationClientOption (the SDK is not served here):
 * the options the app sets; the stand-in client has no fix to apply them to.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public enum AMapLocationProtocol {
        HTTP
    }

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setGpsFirst(boolean gpsFirst) {
    }

    public void setHttpTimeOut(long timeout) {
    }

    public void setInterval(long interval) {
    }

    public void setNeedAddress(boolean needAddress) {
    }

    public void setOnceLocation(boolean onceLocation) {
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
    }

    public void setSensorEnable(boolean sensorEnable) {
    }

    public void setWifiScan(boolean wifiScan) {
    }

    public void setLocationCacheEnable(boolean locationCacheEnable) {
    }
}
