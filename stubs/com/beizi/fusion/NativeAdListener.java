/*
 * Plain stand-in for the BeiZi ad SDK's NativeAdListener (the SDK is not served here).
 */
package com.beizi.fusion;


import android.view.View;

public interface NativeAdListener {

    void onAdFailed(int errorCode);

    void onAdLoaded(View view);

    void onAdShown();

    void onAdClosed();

    void onAdClosed(View view);

    void onAdClick();
}
