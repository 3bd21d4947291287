/*
 * Plain stand-in for the BeiZi ad SDK's BeiZiCustomController (the SDK is not served here): what
 * the app lets the SDK read.
 */
package com.beizi.fusion;


public abstract class BeiZiCustomController {

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseGaid() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUseOaid() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }
}
