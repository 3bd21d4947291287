/*
 * Plain stand-in for the Tencent ad SDK's UnifiedBannerADListener (the SDK is not served here).
 */
package com.qq.e.ads.banner2;


import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {

    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
