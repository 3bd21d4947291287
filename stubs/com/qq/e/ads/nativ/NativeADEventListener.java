/*
 * Plain stand-in for the Tencent ad SDK's NativeADEventListener (the SDK is not served here).
 */
package com.qq.e.ads.nativ;


import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {

    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
