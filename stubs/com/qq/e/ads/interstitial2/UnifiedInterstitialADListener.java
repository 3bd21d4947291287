/*
 * Plain stand-in for the Tencent ad SDK's UnifiedInterstitialADListener (the SDK is not served
 * here).
 */
package com.qq.e.ads.interstitial2;


import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {

    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onRenderSuccess();

    void onRenderFail();
}
