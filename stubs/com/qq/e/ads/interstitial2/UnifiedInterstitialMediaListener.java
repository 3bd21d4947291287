/*
 * Plain stand-in for the Tencent ad SDK's UnifiedInterstitialMediaListener (the SDK is not served
 * here).
 */
package com.qq.e.ads.interstitial2;


import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialMediaListener {

    void onVideoInit();

    void onVideoLoading();

    void onVideoReady(long duration);

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError(AdError error);

    void onVideoPageOpen();

    void onVideoPageClose();
}
