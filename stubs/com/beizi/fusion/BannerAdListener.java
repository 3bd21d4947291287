/*
 * Plain stand-in for the BeiZi ad SDK's BannerAdListener (the SDK is not served here).
 */
package com.beizi.fusion;


public interface BannerAdListener {

    void onAdFailed(int errorCode);

    void onAdLoaded();

    void onAdShown();

    void onAdClosed();

    void onAdClick();
}
