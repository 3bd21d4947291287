/*
 * Plain stand-in for the Tencent ad SDK's NativeADUnifiedListener (the SDK is not served here).
 */
package com.qq.e.ads.nativ;


import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {

    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
